/*
 * Typed ApiModel whose data is an AppExitBanner, which holds a read-only image URL and a target
 * url.
 */
package com.evsavio.appsdk.modle.banner;

import com.evsavio.appsdk.modle.api.ApiModel;

public class AppExitBannerModel extends ApiModel<AppExitBannerModel.AppExitBanner> {
    public static class AppExitBanner {
        private String img_url;
        private String url;

        public String getImg_url() {
            return img_url;
        }

        public String getUrl() {
            return url;
        }
    }
}
