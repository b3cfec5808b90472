/*
 * Logs WebView console output and turns prompt() calls from a question page into callbacks on a
 * VideoQuestionFragment. A message prefixed "commitAnswer:" carries either "done" or a JSON object
 * with four arrays: type, value, startTime and endTime. Those arrays are copied into string arrays
 * and handed to the fragment in one call. Every prompt is confirmed with an empty string and
 * reported as handled, so the WebView shows no dialog of its own. onJsPrompt uses fragment, which
 * only the second constructor sets. showPrompt is separate: it builds an input dialog that reports
 * back through Result.
 */
package com.webank.avsdk.jsbridge;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.avsdk.ui.VideoQuestionFragment;
import com.webank.mbank.common.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemWebChromeClient extends WebChromeClient {
	private static final String TAG = "SystemWebChromeClient";
	protected NativeBridge bridge;
	private final Context context;

	/**
	 * Receives parsed answers. It is null when the NativeBridge constructor was used.
	 */
	VideoQuestionFragment fragment;

	public SystemWebChromeClient(Context context, NativeBridge bridge) {
		this.context = context;
		this.bridge = bridge;
	}

	public SystemWebChromeClient(Context context, VideoQuestionFragment fragment) {
		this.context = context;
		this.fragment = fragment;
	}

	private static final String DONE = "done";

	@TargetApi(8)
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		if (consoleMessage.message() != null)
			Logger.d(TAG, String.format("%s: Line %d : %s", consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message()));

		// Logging does not consume the message; the superclass return value decides.
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt
			(WebView view, String origin, String message, String defaultValue, JsPromptResult result) {
		Logger.d(TAG,"plugin onJsPrompt called:" + message);
		if (message != null && message.startsWith("commitAnswer:")) {
			// Strips the prefix, so "commitAnswer:done" leaves "done".
			String jsonStr = message.substring("commitAnswer:".length());
			Logger.d(TAG, "jsonStr: " + jsonStr);

			if (jsonStr.equals(DONE)) {
				fragment.onLoadJsResult();
			}
			else {
				// The arrays start as null. If a key is missing, getJSONArray throws and the later
				// lookups are skipped. If "value" is absent, value, startTime and endTime all stay
				// null even when startTime and endTime exist.
				JSONObject object = null;
				JSONArray questionType = null;
				JSONArray answerValue = null;
				JSONArray questionStartTime = null;
				JSONArray questionEndTime = null;
				try {
					object = new JSONObject(jsonStr);
					questionType = object.getJSONArray("type");
					answerValue = object.getJSONArray("value");
					questionStartTime = object.getJSONArray("startTime");
					questionEndTime = object.getJSONArray("endTime");
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.e(TAG, "JSONException onJsPrompt!!");
				}


				// An empty or missing array leaves types null rather than a zero-length array; the
				// other three arrays behave the same way.
				int len = 0;
				String[] types = null;
				if (questionType != null) {
					len = questionType.length();
					if (len > 0) {
						types = new String[len];
						for (int i = 0; i < len; i++) {
							try {
								// If one element fails, its slot stays null and the loop goes on.
								types[i] = questionType.getString(i);
							} catch (JSONException e) {
								e.printStackTrace();
								Logger.e(TAG, "questionType.getString ERROR!!!");
							}
							Logger.d(TAG, "question type: " + types[i]);
						}

					}
				}

				int alen = 0;
				String[] values = null;
				if (answerValue != null) {
					alen = answerValue.length();
					if (alen > 0) {
						values = new String[alen];
						for (int i = 0; i < alen; i++) {
							try {
								String value = answerValue.getString(i);
								Logger.d(TAG, "i: " + i + " ,value: " + value);
								// Strips brackets and double quotes. An element that is itself the
								// array ["A","B"] comes back from getString as ["A","B"] and ends
								// up as A,B.
								value = value.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"","");
								Logger.d(TAG, "i: " + i + " ,After value: " + value);

								values[i] = value;
							} catch (JSONException e) {
								e.printStackTrace();
								Logger.e(TAG, "answerValue.getString ERROR!!!");
							}
							Logger.d(TAG, "question answer: " + values[i]);
						}

					}
				}

				int slen = 0;
				String[] startTimes = null;
				if (questionStartTime != null) {
					slen = questionStartTime.length();
					if (slen > 0) {
						startTimes = new String[slen];
						for (int i = 0; i < slen; i++) {
							try {
								startTimes[i] = questionStartTime.getString(i);

							} catch (JSONException e) {
								e.printStackTrace();
								Logger.e(TAG, "questionStartTime.getString ERROR!!!");
							}
							Logger.d(TAG, "question start time: " + startTimes[i]);
						}

					}
				}

				int elen = 0;
				String[] endTimes = null;
				if (questionEndTime != null) {
					elen = questionEndTime.length();
					if (elen > 0) {
						endTimes = new String[elen];
						for (int i = 0; i < elen; i++) {
							try {
								endTimes[i] = questionEndTime.getString(i);
							} catch (JSONException e) {
								e.printStackTrace();
								Logger.e(TAG, "questionEndTime.getString ERROR!!!");
							}
							Logger.d(TAG, "question end time: " + endTimes[i]);
						}

					}
				}

				// The four arrays are passed as parsed; nothing checks that their lengths match.
				fragment.onQuestionResult(types, values, startTimes, endTimes);
			}
		}

		// Confirmed for every message, prefixed or not. Returning true tells the WebView the
		// prompt was handled, so prompt() in the page returns "".
		result.confirm("");
		return true;
	}

	/**
	 * Shows a non-cancelable dialog with a text field prefilled with defaultValue. OK reports
	 * (true, typed text) and Cancel reports (false, null).
	 */
	public void showPrompt(String message, String defaultValue, final Result result) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(message);
		final EditText input = new EditText(context);
		if (defaultValue != null) {
			input.setText(defaultValue);
		}
		dialog.setView(input);
		dialog.setCancelable(false);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				String value = input.getText().toString();
				result.gotResult(true, value);
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				result.gotResult(false, null);
			}
		});
		AlertDialog.Builder builder = (dialog);
		// builder is declared as an AlertDialog.Builder, so this test is always false and the
		// dialog is always shown through the VdsAgent call.
		if(!(builder instanceof AlertDialog.Builder)){
			builder.show();
		}else{
			VdsAgent.showAlertDialogBuilder(builder);
		}
	}

	/**
	 * Receives the outcome of showPrompt.
	 */
	public interface Result {
		void gotResult(boolean confirmed, String value);
	}

}
