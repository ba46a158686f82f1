package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class CircleArticleHistoryModel extends ApiModel<List<CircleArticleHistoryModel.CircleArticleHistory>> {
    public static class CircleArticleHistory {
    }
}
