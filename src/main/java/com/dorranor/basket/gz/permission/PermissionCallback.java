package com.dorranor.basket.gz.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gartarex.ksbk.baseprojectlib.util.MessageUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An abstract class to respond to permission state updates. Currently it allows for two failure
 * states: denied and not found. Denied is when the permission is not granted. Not found is when
 * you attempt to make a request for a permission to the Permission Manager but that permission
 * is not defined in Manifest.permission. This also handles pre-Marshmallow functionality and
 * will properly respond to the permission state.
 */
public abstract class PermissionCallback {

    private static final String TAG = PermissionCallback.class.getSimpleName();

    /**
     * Registered permissions not yet resolved. onAllGranted fires when this set becomes empty
     * after a granted or accepted not-found result.
     */
    private final Set<String> pendingPermissions;

    private Looper mainLooper;

    public PermissionCallback() {
        pendingPermissions = new HashSet<>(1);
        // Captured at construction so every user callback is posted to the main thread, whatever
        // thread delivers the result.
        mainLooper = Looper.getMainLooper();
    }

    /**
     * Register a permission with the callback. This allows us to disambiguate results from various
     * requests in the case where sequential requests are made before callbacks are returned.
     *
     * @param permissions The permissions to register with the callback
     */
    protected final synchronized void addPendingPermissions(String[] permissions) {
        // The set collapses duplicates, so a permission listed twice is resolved by a single
        // result.
        Collections.addAll(pendingPermissions, permissions);
    }

    /**
     * Handle the results of a permission request if we are running on an API >= 23 (pre
     * Marshmallow devices use dispatchResult directly). This function takes in
     * the direct results from requestPermissions, converts the results to a PermissionState and
     * fires the proper callbacks.
     *
     * @param permission The permission to handle the result for
     * @param result     The result of the permission
     * @return True if the callback is finished and can be removed
     */
    protected final synchronized boolean handleResult(String permission, int result) {
        // A result for a permission this callback is not waiting on belongs to another request.
        if (!pendingPermissions.contains(permission)) {
            return false;
        }
        // Any value other than PERMISSION_GRANTED, such as PERMISSION_DENIED (-1), is treated as a
        // denial.
        if (result == PackageManager.PERMISSION_GRANTED) {
            return dispatchResult(permission, PermissionState.GRANTED);
        } else {
            return dispatchResult(permission, PermissionState.DENIED);
        }
    }

    /**
     * Fire the various callbacks depending on the permission state. If the permission was
     * denied, onDenied() is fired. If it is not defined, onNotFound() decides whether onDenied()
     * is fired. If there are no pending permissions left, onAllGranted() is fired.
     *
     * <p>
     * This function is final because it handles the all permissions granted
     * bookkeeping.
     * </p>
     *
     * @param permission The permission to handle the result for
     * @param state      The state of the permission
     * @return True if the callback is finished and can be removed
     */
    protected final synchronized boolean dispatchResult(final String permission, PermissionState state) {

        // Remove the permission from the pending set
        pendingPermissions.remove(permission);
        MessageUtil.logDebug("onResult:" + permission+"   "+state);
        // The removal above must happen before the emptiness check, so the last granted permission
        // is the one that triggers onAllGranted.
        if (state == PermissionState.GRANTED) {

            if (pendingPermissions.isEmpty()) {

                // Posting rather than calling directly runs onAllGranted later on the main thread,
                // after this synchronized method has returned.
                new Handler(mainLooper).post(new Runnable() {
                    @Override
                    public void run() {
                        onAllGranted();
                    }
                });
                return true;
            }

        } else if (state == PermissionState.DENIED) {

            // A single denial finishes the callback; returning true lets the manager drop it.
            new Handler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    onDenied(permission);
                }
            });
            return true;
        } else if (state == PermissionState.NOT_FOUND) {

            // The default onNotFound returns true, so an undefined permission counts like a
            // granted one.
            if (!onNotFound(permission)) {
                new Handler(mainLooper).post(new Runnable() {
                    @Override
                    public void run() {
                        onDenied(permission);
                    }
                });
                return true;
            } else if (pendingPermissions.isEmpty()) {

                new Handler(mainLooper).post(new Runnable() {
                    @Override
                    public void run() {
                        onAllGranted();
                    }
                });
                return true;
            }

        }

        // False means other permissions are still pending and the callback must stay registered.
        return false;
    }

    /**
     * Fired on the main thread once no pending permissions are left.
     */
    public abstract void onAllGranted();

    /**
     * This callback is fired when a permission has been denied, or when a permission
     * that was not found is not accepted by onNotFound().
     *
     * @param permission The permission that was denied
     */
    public abstract void onDenied(String permission);

    /**
     * This callback is fired when a permission requested is not defined in Manifest.permission.
     * Returning false will cause onDenied() to be called and returning true will continue the
     * permission request queue.
     *
     * @param permission The permission that was not found
     * @return True if you want to not call onDenied()
     */
    public synchronized boolean onNotFound(String permission) {
        Log.d(TAG, "Permission not found: " + permission);
        return true;
    }
}
