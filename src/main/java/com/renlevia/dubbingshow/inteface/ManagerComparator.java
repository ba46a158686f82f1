/*
 * Puts members with role 1 before all others.
 */
package com.renlevia.dubbingshow.inteface;

import com.renlevia.dubbingshow.entity.SocietyMemberItem;

import java.util.Comparator;

/**
 * 管理员（role 为 1）排在前面，其余保持原来的顺序
 */
public class ManagerComparator implements Comparator<SocietyMemberItem> {

	@Override
	public int compare(SocietyMemberItem lhs, SocietyMemberItem rhs) {
		// With lhs role 1 and rhs role 2 this gives 0-1=-1, so lhs comes first; two members in the
		// same group give 0.
		return (rhs.getRole() == 1 ? 1 : 0) - (lhs.getRole() == 1 ? 1 : 0);
	}
}
