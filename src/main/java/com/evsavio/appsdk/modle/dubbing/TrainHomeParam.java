/*
 * Training-home request parameters typed against TrainHomeModel; pg and type stay 0 when the
 * no-argument constructor is used.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 配音的训练
 */
public class TrainHomeParam extends TokenParam<TrainHomeModel> {
    private int pg;//页数
    private int type;//加载哪种类型的数据

    public TrainHomeParam() {
    }

    public TrainHomeParam(int pg, int type) {
        this.pg = pg;
        this.type = type;
    }
}
