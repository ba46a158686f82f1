/*
 * Loads timing entries from a file and answers questions about the intervals they cover. With an
 * empty role every entry comes from SRTUtil.processTimeFile; otherwise entries come from
 * SRTUtil.processSrtFilemore and only those whose role matches are kept. The list is built once in
 * the constructor and then read by checkIsRolePlay, an inclusive point-in-interval test, and by
 * createPositionList, which splits the timeline into gap ranges (1) and entry ranges (2).
 */
package com.renlevia.dubbingshow.util;

import com.renlevia.dubbingshow.entity.MPositionRangeExtend;
import com.renlevia.dubbingshow.entity.SRTEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoleTimeManager {

	private List<SRTEntity> srtEntityList;

	public RoleTimeManager(String timeurl,String role) {
		File file = new File(timeurl);
		if (TextUtil.isEmpty(role))
			srtEntityList = SRTUtil.processTimeFile(file);
		else
			srtEntityList = SRTUtil.processSrtFilemore(file);
		// Removing through the iterator lets the list shrink during traversal; an entry with a
		// null role is dropped because role.equals(null) is false.
		if (!TextUtil.isEmpty(role)){
			Iterator<SRTEntity> iterator = srtEntityList.iterator();
			while (iterator.hasNext()) {
				SRTEntity s = iterator.next();
				if (!role.equals(s.getRole()))
					iterator.remove();
			}
		}
	    System.out.println(srtEntityList.size());
	}
	
	/**
	 * 判读当前的播放或者录音的时间点 是否是演员本人播放
	 * 
	 * @param starttime
	 *            开始播放或则开始录音的时间点
	 */
	public boolean checkIsRolePlay(int starttime) {
		boolean is = false;
		for (SRTEntity s : srtEntityList) {
			// Both ends are inclusive, so an entry from 1000 to 2000 matches both 1000 and 2000.
			if (starttime >= s.getStarttime() && starttime <= s.getEndtime()) {
			    is = true;
			    break;
			}
		}
		return is;
	}

	public List<MPositionRangeExtend> createPositionList(int totaletime) {
		List<MPositionRangeExtend> mPositionRangeExtendList = new ArrayList<MPositionRangeExtend>();
		SRTEntity previoussrtEntity = null;
		for (int i = 0; i < srtEntityList.size(); i++) {
			SRTEntity srtEntity = srtEntityList.get(i);
			// The first entry's gap is measured from time 0, and each later entry's gap from the
			// previous entry's end.
			int previousendtime = 0;
            if (!(i == 0)) {
            	previousendtime = previoussrtEntity.getEndtime();
            } 
			// Entries 1000–2000 and 2000–3000 give gap(0,1000), entry(1000,1000),
			// entry(2000,1000); entries that touch or overlap get no gap range between them.
			if (srtEntity.getStarttime() > previousendtime) {
				MPositionRangeExtend mPositionRangeExtend = new MPositionRangeExtend();
				mPositionRangeExtend.setRoleposition(1);
				MPositionRangeExtend.PositionRange mPositionRange = mPositionRangeExtend.new PositionRange();
				mPositionRange.mPos = previousendtime;
				mPositionRange.mLen = srtEntity.getStarttime()-previousendtime;
				mPositionRangeExtend.setmPositionRange(mPositionRange);
				mPositionRangeExtendList.add(mPositionRangeExtend);
				MPositionRangeExtend mPositionRangeExtend2 = new MPositionRangeExtend();
				mPositionRangeExtend2.setRoleposition(2);
				MPositionRangeExtend.PositionRange mPositionRange2 = mPositionRangeExtend2.new PositionRange();
				mPositionRange2.mPos = srtEntity.getStarttime();
				mPositionRange2.mLen = srtEntity.getEndtime()-srtEntity.getStarttime();
				mPositionRangeExtend2.setmPositionRange(mPositionRange2);
				mPositionRangeExtendList.add(mPositionRangeExtend2);
			} else {
				MPositionRangeExtend mPositionRangeExtend2 = new MPositionRangeExtend();
				mPositionRangeExtend2.setRoleposition(2);
				MPositionRangeExtend.PositionRange mPositionRange2 = mPositionRangeExtend2.new PositionRange();
				mPositionRange2.mPos = srtEntity.getStarttime();
				mPositionRange2.mLen = srtEntity.getEndtime()-srtEntity.getStarttime();
				mPositionRangeExtend2.setmPositionRange(mPositionRange2);
				mPositionRangeExtendList.add(mPositionRangeExtend2);
			}
			previoussrtEntity = srtEntity;
			// After the last entry, a tail gap is added at its end time with length -1 rather than
			// totaletime minus that time, and only if it ends before totaletime; an empty entry
			// list yields an empty result.
			if (i == srtEntityList.size()-1) {
				if(srtEntity.getEndtime()<totaletime){
					MPositionRangeExtend mPositionRangeExtend = new MPositionRangeExtend();
					mPositionRangeExtend.setRoleposition(1);
					MPositionRangeExtend.PositionRange mPositionRange = mPositionRangeExtend.new PositionRange();
					mPositionRange.mPos = srtEntity.getEndtime();
					mPositionRange.mLen = -1;
					mPositionRangeExtend.setmPositionRange(mPositionRange);
					mPositionRangeExtendList.add(mPositionRangeExtend);
				}
			}
		}
		return mPositionRangeExtendList;
	}
}
