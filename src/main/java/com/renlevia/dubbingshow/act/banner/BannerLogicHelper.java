/*
 * Turns advertisement items into feed entries and splices them into a topic or follow feed. The
 * transfer methods build TopicItem or Follow objects from TopicAdItem data and append them to a
 * caller-owned list. The hook methods then move those built items into the feed, one for each full
 * block of MAX_AD_INTERVAL entries, at positions that computeIndex works out from the feed's size
 * before any insert. Calling a transfer method and then the matching hook method gives the ad
 * placement.
 */
package com.renlevia.dubbingshow.act.banner;

import com.renlevia.dubbingshow.entity.Follow;
import com.evsavio.appsdk.modle.FileListItem;
import com.evsavio.appsdk.modle.TopicAdItem;
import com.evsavio.appsdk.modle.TopicItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BannerLogicHelper {
    /**
     * Feed length per ad slot: a feed of n entries gets n / 10 slots, rounded down.
     */
    public static final int MAX_AD_INTERVAL=10;

    /**
     * Moves ads out of topicAdItems into topicList. The feed must have more than 10 items, so a
     * feed of exactly 10 gets no ads.
     */
    public static void hookNormalTopicItems(List<TopicItem> topicList,List<TopicItem> topicAdItems){
        if (topicAdItems == null || topicAdItems.size() == 0)
            return;
        int topicListSize=0;
        topicListSize=topicAdItems.size();
        topicListSize=topicList.size();
        if (topicList != null && topicListSize > MAX_AD_INTERVAL) {
            int[] index = computeIndex(topicList);
            int i = 0;
            Iterator<TopicItem> iterator = topicAdItems.iterator();
            // ads beyond the available slots stay in topicAdItems
            while (iterator.hasNext() && i < index.length) {
                TopicItem dataModel = iterator.next();
                // Positions are taken from the original size, and each insert shifts later items
                // by one. For a 25-item feed, index is [10, 20]. The first ad goes to position 10.
                // The second goes to position 20, which puts nine original items between the two
                // ads.
                topicList.add(index[i], dataModel);
                i++;
                iterator.remove();
            }
        }
    }

    private static int[] computeIndex(List topicList) {
        // Example: 25 / 10 = 2 slots, at 10 and 20. Each value (i + 1) * 10 is at most the size,
        // so the clamp below leaves it unchanged.
        int instertTime = topicList.size() / MAX_AD_INTERVAL;
        int[] index = new int[instertTime];
        for (int i = 0; i < index.length; i++) {
            int predictionIndex = (i + 1) * MAX_AD_INTERVAL;
            if (predictionIndex > topicList.size()) {
                predictionIndex = topicList.size();
            }
            index[i] = predictionIndex;
        }

        return index;
    }

    /**
     * Appends one TopicItem for each ad to topicAdItems without clearing it. A null or empty ad
     * list adds nothing.
     */
    public static void transferTopicAdList(List<TopicAdItem> topicAdList, List<TopicItem> topicAdItems) {
        if (topicAdList != null && topicAdList.size() != 0) {
            for (TopicAdItem item : topicAdList) {
                TopicItem topicItem = new TopicItem();
                topicItem.setIs_top(2);
                topicItem.setUser_name(item.getAdvertiser());
                topicItem.setUser_head(item.getLogo());
                topicItem.setTitle(item.getTitle());
                topicItem.setContent(item.getContent());
                // The ad's link URL is carried in the date field.
                topicItem.setDate(item.getLink_url());
                // file_list is only set when the ad has images. Each image URL becomes a
                // FileListItem of type 1.
                if(item.getImgs()!=null&&item.getImgs().size()>0){
                    List<FileListItem> file_list = new ArrayList<FileListItem>();
                    for(int i=0;i<item.getImgs().size();i++){
                        FileListItem fileListItem = new FileListItem();
                        fileListItem.setUrl(item.getImgs().get(i));
                        fileListItem.setType(1);
                        file_list.add(fileListItem);
                    }
                    topicItem.setFile_list(file_list);
                }
                topicAdItems.add(topicItem);
            }
        }

    }

    /**
     * Does the same as transferTopicAdList but builds Follow items. It copies the ad type into
     * status and the image URLs straight into external.
     */
    public static void transferTopicAdToFollowList(List<TopicAdItem> topicAdList, List<Follow> followAdItems) {
        if (topicAdList != null && topicAdList.size() != 0) {
            for (TopicAdItem item : topicAdList) {
                Follow followItem = new Follow();
                followItem.setIs_top(2);
                followItem.setUser_name(item.getAdvertiser());
                followItem.setUser_head(item.getLogo());
                followItem.setTitle(item.getTitle());
                followItem.setContent(item.getContent());
                followItem.setDate(item.getLink_url());
                followItem.setStatus(item.getType());
                if(item.getImgs()!=null&&item.getImgs().size()>0){
                    List<String> file_list = new ArrayList<String>();
                    for(int i=0;i<item.getImgs().size();i++){
                        file_list.add(item.getImgs().get(i));
                    }
                    followItem.setExternal(file_list);
                }
                followAdItems.add(followItem);
            }
        }

    }

    /**
     * Does the same as hookNormalTopicItems for a follow feed, with the same more-than-10
     * threshold and the same slot positions.
     */
    public static void hookNormalFollowItems(List<Follow> followList, List<Follow> followAdItems) {
        if (followAdItems == null || followAdItems.size() == 0)
            return;
        int topicListSize=0;
        topicListSize=followAdItems.size();
        topicListSize=followList.size();
        if (followList != null && topicListSize > MAX_AD_INTERVAL) {
            int[] index = computeIndex(followList);
            int i = 0;
            Iterator<Follow> iterator = followAdItems.iterator();
            // ads beyond the available slots stay in followAdItems
            while (iterator.hasNext() && i < index.length) {
                Follow dataModel = iterator.next();
                followList.add(index[i], dataModel);
                i++;
                iterator.remove();
            }
        }
    }
}
