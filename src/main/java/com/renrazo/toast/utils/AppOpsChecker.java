/*
 * Reads the app op mode for this package and the calling UID by calling the platform
 * AppOpsManager.checkOp through reflection, and isOpAllowed treats only mode 0 as allowed.
 */
package com.renrazo.toast.utils;

import android.content.Context;
import android.os.Binder;
import android.os.Build;

public class AppOpsChecker {

	public static boolean isOpAllowed(Context context, int op) {
		// 0 is AppOpsManager.MODE_ALLOWED
		return checkOp(context, op) == 0;
	}

	public static int checkOp(Context context, int op) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
			Class<?> managerClass = manager.getClass();

			try {
				return (Integer) managerClass.getDeclaredMethod("checkOp", int.class, int.class, String.class)
						.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
			} catch (Throwable e) {
				// A failure to look up or invoke the method yields -1, as does an SDK below
				// KitKat, so isOpAllowed reports false in both cases.
				return -1;
			}
		} else {
			return -1;
		}
	}
}
