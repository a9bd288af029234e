/*
 * Static helpers that find the current foreground Activity by reflection, report scene page
 * numbers, and report a mismatch between an Activity's component class name and a reflected field
 * value. Class, method and field names, separators and the worker thread name all come from
 * NativeProxy.invokeUnchecked. Results go back through NativeProxy calls with different operation
 * codes. getActivityState wraps getTopActivity, and SensorCollector uses it to decide whether to
 * sample at all. Every method swallows its own failures rather than throwing.
 */
package ms.bd.device;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.bytedance.mobsec.metasec.ml.MSManagerUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PageTracker {

    // * Member-Methods
    public static int getActivityState() {
        // Maps the lookup to 1 when an Activity is found and 0 when none is found. -1 appears only
        // for a Throwable that getTopActivity's own Exception handler lets through.
        try {
            Activity topActivity = PageTracker.getTopActivity();
            return topActivity != null ? 1 : 0;
        } catch (Throwable throwable) {
            // error
        }
        return -1;
    }

    // 通过反射遍历记录表，返回第一个标志位为false的Activity
    public static Activity getTopActivity() {
        try {
            // Loads a class by name and calls its static no-argument method (invoke with a null
            // receiver) to get the instance whose record table is read below.
            Class<?> hostClass = Class.forName((String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "",
                    new byte[]{}));
            Object hostInstance = hostClass.getMethod((String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "",
                    new byte[]{}),
                    (Class<?>[]) null).invoke(null);
            if (null == hostInstance) {
                int sdkInt = Build.VERSION.SDK_INT;
            }

            Field recordsField = hostClass.getDeclaredField((String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "",
                    new byte[]{}));
            recordsField.setAccessible(true);
            Map<String, Object> records;
            // The field is read as a HashMap before KITKAT and as an ArrayMap from KITKAT on. Both
            // are used only through Map, so the loop below does not depend on which one it is. A
            // value of another type throws ClassCastException and ends in the catch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                records = (HashMap<String, Object>) recordsField.get(hostInstance);
            } else {
                records = (android.util.ArrayMap<String, Object>) recordsField.get(
                        hostInstance);
            }

            // An empty table returns null without touching any record.
            if (records.size() < 1) {
                return null;
            }

            // 遍历所有记录
            for (Object record : records.values()) {
                // The flag and Activity fields are looked up on each record's own class, so
                // records of differing classes are each read correctly.
                Class<?> recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField((String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "",
                        new byte[]{}));
                flagField.setAccessible(true);
                // Returns the Activity of the first record in the map's iteration order whose flag
                // is false. If every flag is true, the loop ends and null is returned.
                if (!flagField.getBoolean(record)) {
                    // 将获取到的Activity返回
                    Field activityField = recordClass.getDeclaredField(
                            (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{}));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception e) {
            // Any reflection failure (missing class, field or method, access, or a null record
            // table) leads to a null result.
            String text = (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{});
        }
        return null;
    }

    /**
     * 上报当前场景页面信息（页面名为0的不上报）
     */
    public static void reportScenePages(int currActivityState) {
        // 取活动页面名
        String pagesName = null;
        // With no callbacks, pagesName stays null and nothing is reported.
        if (sceneCallbacks != null && sceneCallbacks.size() > 0) {
            pagesName = "";
            int pageAdded = 0;  //有效页面
            Set<Map.Entry<Integer, MSManagerUtils.ScenePageNameCallback>> entrySet
                    = sceneCallbacks.entrySet();
            Iterator<Map.Entry<Integer, MSManagerUtils.ScenePageNameCallback>> itera
                    = entrySet.iterator();
            while (itera.hasNext()) {
                Map.Entry<Integer, MSManagerUtils.ScenePageNameCallback> entry = itera.next();
                // Pages numbered 0 are skipped and do not count toward pageAdded.
                int scenePageName = entry.getValue().getScenePageName();  //页面号
                if (scenePageName == 0) {
                    continue;
                }
                // The separator goes before every kept page but the first. This is decided by
                // pageAdded, not by position, so skipped zeros leave no stray separator. Example:
                // callbacks giving 5, 0, 7 build "5", then the separator, then "7". Order follows
                // HashMap iteration, which is unspecified.
                if (pageAdded > 0) {
                    pagesName = pagesName.concat((String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "",
                            new byte[]{}));
                }
                pagesName = pagesName.concat(String.valueOf(scenePageName));
                pageAdded++;
            }
        }

        // TextUtils.isEmpty covers both the null case (no callbacks) and the empty case (every
        // callback returned 0).
        if (!TextUtils.isEmpty(pagesName)) {
            NativeProxy.invokeUnchecked(16777223, currActivityState, System.currentTimeMillis(),
                    pagesName, null);
        }
    }

    /**
     * 对比Activity的组件类名与反射取得的字段值，不包含时上报
     */
    public static void reportActivityComponent(Activity activity) {
        int currsdkInt = Build.VERSION.SDK_INT;
        // Does nothing below API 22 (LOLLIPOP_MR1).
        if (currsdkInt < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        try {
            Class<?> declaringClass = Class.forName((String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "",
                    new byte[]{}));
            Field valueField = declaringClass.getDeclaredField((String) NativeProxy.invokeUnchecked(16777217, 0, 0L,
                    "", new byte[]{}));
            valueField.setAccessible(true);
            // A null field value makes toString throw, which the Throwable handler swallows, so
            // nothing is reported.
            final Object fieldValue = valueField.get(activity);
            String object = fieldValue.toString();

            String preRegisteredActivityName = activity.getComponentName().getClassName();
            // Reports only when the component class name does not contain the field's text. The
            // payload is the class name, a separator, then the field text.
            if (!preRegisteredActivityName.contains(object)) {
                NativeProxy.invokeUnchecked(16777222, 0, 0L,
                        preRegisteredActivityName + (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "",
                                new byte[]{}) + object, null);
            }

        } catch (Throwable throwable) {
        }
    }

    public static volatile String lastName = "";
    public static volatile int lastState = -1;

    public static volatile String sceneName;

    /**
     * Raw map that reportScenePages reads as Integer keys to ScenePageNameCallback values. Its
     * initial capacity is 3.
     */
    public static final HashMap sceneCallbacks = new HashMap(3);

    public static boolean initialized = false;

    /**
     * The worker thread is only constructed here; a HandlerThread runs nothing until start is
     * called.
     */
    public static final HandlerThread workerThread = new HandlerThread(
            (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{}));
    public static final AtomicBoolean firstRun = new AtomicBoolean(true);
    public static Handler workerHandler = null;
}
