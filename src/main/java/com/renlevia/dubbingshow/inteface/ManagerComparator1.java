/*
 * Role-1-first ordering for the SDK's SocietyMembersItem.
 */
package com.renlevia.dubbingshow.inteface;

import com.evsavio.appsdk.modle.society.SocietyMembersItem;

import java.util.Comparator;

/**
 * 同 ManagerComparator，用于 SocietyMembersItem
 */
public class ManagerComparator1 implements Comparator<SocietyMembersItem> {

	@Override
	public int compare(SocietyMembersItem lhs, SocietyMembersItem rhs) {
		// With lhs role 1 and rhs role 3 this gives 0-1=-1, so lhs comes first; two non-managers
		// give 0.
		return (rhs.getRole() == 1 ? 1 : 0) - (lhs.getRole() == 1 ? 1 : 0);
	}
}
