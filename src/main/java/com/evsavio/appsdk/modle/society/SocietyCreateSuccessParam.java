/*
 * Society creation request with four constructors, each filling a different set of fields and
 * leaving the rest at null or 0. The response is typed to a plain ApiModel.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyCreateSuccessParam extends TokenParam<ApiModel> {

    // 团队名称
    private String title;
    // 手机号码
    private String mobile;
    /**
     * qq群
     */
    private String qq;
    /**
     * 验证码
     */
    private String code;
    /**
     * 意向标签
     */
    private String tags;

    /**
     * Only the seven-argument constructor sets this, together with type, summary, userIds, img and
     * unionApplyId.
     */
    private String channelCodes;
    /**
     * 类型
     */
    private int type;
    /**
     * 摘要
     */
    private String summary;
    /**
     * 用户id
     */
    private String userIds;
    //头像
    private String img;



    private int unionApplyId;

    public SocietyCreateSuccessParam(String title) {
        this.title = title;
    }

    /**
     * Code is passed before qq, the reverse of the field order. Two String arguments can be
     * swapped without a compile error.
     */
    public SocietyCreateSuccessParam(String title, String mobile, String code, String qq, String tags) {
        this.title = title;
        this.mobile = mobile;
        this.code = code;
        this.qq = qq;
        this.tags = tags;
    }
    public SocietyCreateSuccessParam(String title, String channelCodes, int type, String summary,
                                     String userIds, String img, int unionApplyId) {
        this.title = title;
        this.channelCodes = channelCodes;
        this.type = type;
        this.summary = summary;
        this.userIds = userIds;
        this.img = img;
        this.unionApplyId = unionApplyId;
    }

    /**
     * This smallest form sets only type, unionApplyId and userIds, so title stays null.
     */
    public SocietyCreateSuccessParam(int type, int unionApplyId, String userIds) {
        this.type = type;
        this.unionApplyId = unionApplyId;
        this.userIds = userIds;
    }
}
