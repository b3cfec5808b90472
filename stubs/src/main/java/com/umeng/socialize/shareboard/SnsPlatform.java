// Stand-in for Umeng's share board entry (closed share SDK): the word a board button shows.
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    public String mShowWord;

    public SnsPlatform(String showWord) {
        this.mShowWord = showWord;
    }
}
