/*
 * Typed API response whose payload is a list of CommentPostItem entries, with everything else
 * inherited from ApiModel.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class CommentPostModel extends ApiModel<List<CommentPostItem>> {
}
