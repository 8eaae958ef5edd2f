// Stand-in for XXPermissions' PermissionFragment (com.hjq:xxpermissions, not served): a headless fragment that
// asks the activity for the permissions and answers the callback (OnPermissionCallback) with what was granted and denied.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionFragment extends Fragment {

    public static final int REQUEST_CODE = 0x400;

    public ArrayList<String> permissions;
    public OnPermissionCallback callback;

    /** Asks for the permissions through the activity; the answer goes to callback. */
    public static void beginRequest(Activity activity, ArrayList<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            // recreated without its request: nothing to ask
            finish();
            return;
        }
        if (PermissionUtils.isGrantedPermissions(requireContext(), permissions)) {
            answer(permissions, new ArrayList<>());
        } else {
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] results) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            int i = asked == null ? -1 : Arrays.asList(asked).indexOf(permission);
            if (i >= 0 && i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        answer(granted, denied);
    }

    void answer(List<String> granted, List<String> denied) {
        if (callback != null) {
            if (denied.isEmpty()) {
                callback.onGranted(granted, true);
            } else {
                boolean never = true;
                for (String permission : denied) {
                    if (shouldShowRequestPermissionRationale(permission)) {
                        never = false;
                    }
                }
                callback.onDenied(denied, never);
                if (!granted.isEmpty()) {
                    callback.onGranted(granted, false);
                }
            }
        }
        finish();
    }

    void finish() {
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
