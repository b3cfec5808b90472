package com.zensavan.superbossmb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.example.estewardslib.util.ImageloadUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zensavan.superbossmb.shouye.lockmsg.MessageActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: the logged-in user, the open screens, push registration.
 */
public class BossApplication extends Application {
	public static final String MESSAGE_UNREAD_RECIVER = "com.zensavan.superbossmb.MESSAGE_UNREAD";
	private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
	private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

	public static UserModel loginUser;
	public static List<String> messagesList = new ArrayList<String>();
	private static BossApplication application;
	private static MessageActivity messageActivity;
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		loginUser = readUser(this);
		// the waiting dialog of every screen, the login screen's too, shows its image through it
		new ImageloadUtil().onCreate(this);
	}

	public static BossApplication getApplication() {
		return application;
	}

	public static BossApplication getInstance() {
		return application;
	}

	public static void setMessageActivity(MessageActivity activity) {
		messageActivity = activity;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes the open screens whose class name ends with the given name, e.g. "caigou.Cg1Activity". */
	public void removeActivity(String name) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().getName().endsWith(name)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	public void RegisterMiPush() {
		MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
	}

	/** After the "user" preferences are cleared: forget the user and close every open screen. */
	public void logout(Context context) {
		loginUser = null;
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	/** Saves every field of the user but the password in the "user" preferences, which the requests read. */
	public static void saveUser(Context context, UserModel user) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		for (Field field : UserModel.class.getFields()) {
			if (field.getName().equals("password")) {
				continue; // kept in memory for the new-password checks of this run only
			}
			try {
				editor.putString(field.getName(), (String) field.get(user));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		editor.putString("userno", user.loginname);
		editor.commit();
		loginUser = user;
	}

	/** The user saved at the last login, or null when there is no token. */
	public static UserModel readUser(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		if (preferences.getString("token", "").isEmpty()) {
			return null;
		}
		UserModel user = new UserModel();
		for (Field field : UserModel.class.getFields()) {
			try {
				field.set(user, preferences.getString(field.getName(), null));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return user;
	}
}
