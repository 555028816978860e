// Stand-in for the Umeng push registrar: this install's device token.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {
	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String id = sp.getString("registration_id", null);
		if (id == null) {
			// The id is made locally and so is never empty; Umeng's registrar returns the
			// server-assigned token, which is empty until registration completes.
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
