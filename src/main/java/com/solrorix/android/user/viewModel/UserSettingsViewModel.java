/*
 * Gets app version information, using a code taken from the package name and sent upper-cased.
 */
package com.solrorix.android.user.viewModel;

import com.solrorix.android.business.comm.GetAppVersionResponse;
import com.solrorix.android.common.helper.CommonBusinessHelper;
import com.solrorix.android.utils.StringUtils;

import rx.Observable;

public class UserSettingsViewModel {
    /**
     * 获取头顶的提示是否有新版本和新版本的地址
     */
    public Observable<GetAppVersionResponse> getVersion(String packageName) {
        // Uses what StringUtils.getContent returns for the package name between the markers "com."
        // and ".android".
        String appNumberName = StringUtils.getContent(packageName, "com.", ".android");
        return CommonBusinessHelper.getAppVersion(appNumberName.toUpperCase());
    }
}
