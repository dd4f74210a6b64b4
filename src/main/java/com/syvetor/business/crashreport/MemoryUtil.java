/*
 * Collects memory figures for the current process as readable text, and clears an input method
 * reference that can keep an activity alive. The constructor resolves, by reflection, a method
 * that takes an int array, plus the ActivityManager and this process's pid. getMemoryDescription
 * invokes that method through getMemoryInfo and adds Java heap and native heap figures. If any
 * lookup fails, the method stays null and the description is null. fixInputMethodLeak is static
 * and needs no instance.
 */
package com.syvetor.business.crashreport;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.syvetor.vipgift.StringDecryptor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemoryUtil {
    /**
     * Stays null if any step in the constructor throws. getMemoryInfo then returns null, and so
     * does getMemoryDescription.
     */
    private Method getMemoryInfoMethod = null;
    private ActivityManager activityManager = null;
    /**
     * A single-element array holding this process's pid, passed as the only argument of the
     * reflective call.
     */
    private int[] pids = null;

    /**
     * 内存信息获取工具类，通过反射获取当前进程的内存信息
     * @param context
     */
    public MemoryUtil(Context context) {

        // Exceptions are swallowed, so a failed lookup leaves fields null instead of failing the
        // construction.
        try {
            activityManager = (ActivityManager) context
                    .getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            pids = new int[] { android.os.Process.myPid() };
            getMemoryInfoMethod = Class.forName(
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{})).getDeclaredMethod(
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}), int[].class);
        } catch (Exception e) {
        }
    }

    /**
     * 反射调用
     * @return 第一个Debug.MemoryInfo
     */
    private Debug.MemoryInfo getMemoryInfo() {

        if (getMemoryInfoMethod != null) {
            try {
                // The result is cast to a MemoryInfo array and element 0 is taken, which matches
                // the single pid passed in. A failed invoke, a failed cast or an empty array all
                // end in the null below.
                return ((Debug.MemoryInfo[]) getMemoryInfoMethod.invoke(
                        activityManager, pids))[0];
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 返回MemoryInfo属性值及堆内存信息的描述，获取不到MemoryInfo时返回null
     *
     * @return
     */
    public String getMemoryDescription() {

        Debug.MemoryInfo memoryInfo = getMemoryInfo();
        if (memoryInfo == null)
            return null;

        String description = "";
        if (memoryInfo != null) {

            // Each label string is followed by an int field. The three lines per group cover
            // Dalvik, native and other memory, in the order PSS, shared dirty, private dirty.
            description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + memoryInfo.dalvikPss;
            description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + memoryInfo.dalvikSharedDirty;
            description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + memoryInfo.dalvikPrivateDirty;

            description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + memoryInfo.nativePss;
            description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + memoryInfo.nativeSharedDirty;
            description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + memoryInfo.nativePrivateDirty;

            description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + memoryInfo.otherPss;
            description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + memoryInfo.otherSharedDirty;
            description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + memoryInfo.otherPrivateDirty + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        // Both values are bytes from the Java runtime. Dividing twice by 1024.0F gives megabytes
        // as a float, e.g. 8388608 bytes becomes 8.0.
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + total / 1024.0F / 1024.0F + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (total - free) / 1024.0F / 1024.0F + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Here free memory is divided only once, so it is in kilobytes, e.g. 2097152 bytes becomes
        // 2048.0.
        description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + free / 1024.0F + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // Shifting right by 10 divides by 1024 and drops the remainder, turning bytes into whole
        // kilobytes, e.g. 5000 becomes 4.
        long nativeMax = android.os.Debug.getNativeHeapSize() >> 10;
        long nativeTotal = android.os.Debug.getNativeHeapAllocatedSize() >> 10;
        long nativeFree = android.os.Debug.getNativeHeapFreeSize() >> 10;
        description += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + nativeMax +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + nativeTotal +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + nativeFree + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        return description;
    }

    /**
     * 解决InputMethodManager内存泄漏
     * @param activity
     */
    public static void fixInputMethodLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        // i runs from 1 to 4, so there are at most four attempts. Any exception just moves on to
        // the next attempt.
        for (int i = 1; i != 5; i++) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                        .getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // A missing input method service skips to the next attempt.
                if (inputMethodManager == null)
                    continue;

                // 通过反射调用InputMethodManager中以窗口token为参数的方法
                Method method = InputMethodManager.class.getMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        IBinder.class);
                if (method != null) {
                    // Calls the reflected method with the token of the activity's decor view
                    // window.
                    method.invoke(inputMethodManager, activity
                            .getWindow().getDecorView().getWindowToken());
                }
                // 通过反射将InputMethodManager的字段置空
                Field declaredField = InputMethodManager.class
                        .getDeclaredField(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    // Sets the named field to null on the manager instance, then returns, which
                    // ends the retries after the first attempt that gets this far.
                    declaredField.set(inputMethodManager, null);
                    return;
                }
            } catch (Exception e) {
            }
        }
    }
}
