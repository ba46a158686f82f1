/*
 * Parameters for deleting one of the user's own square entries, identified by cooperaId. The
 * constructor sets the id, the setter can replace it, and toString prints it in single quotes.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 配音广场我的删除配音的参数
 */
public class SquareMineDeleteParam extends TokenParam {
    private String cooperaId;

    public String getCooperaId() {
        return cooperaId;
    }

    public void setCooperaId(String cooperaId) {
        this.cooperaId = cooperaId;
    }

    public SquareMineDeleteParam(String cooperaId) {
        this.cooperaId = cooperaId;
    }

    @Override
    public String toString() {
        return "SquareMineDeleteParam{" +
                "cooperaId='" + cooperaId + '\'' +
                '}';
    }
}
