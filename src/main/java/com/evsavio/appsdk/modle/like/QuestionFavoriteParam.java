/*
 * Bundles a device token with voices and types under the HttpUri path. voices and types are each
 * held as a single string, not a list, and all three are stored without checks.
 */
package com.evsavio.appsdk.modle.like;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/Source/PostSourceFavoriteConfig")
public class QuestionFavoriteParam extends TokenParam {
    private String deviceToken;
    private String voices;
    private String types;

    public QuestionFavoriteParam(String deviceToken, String voices, String types) {
        this.deviceToken = deviceToken;
        this.voices = voices;
        this.types = types;
    }
}
