package com.renlevia.dubbingshow.ui;

import com.renlevia.dubbingshow.act.society.SocietyInfoActivity;

/**
 * 修改社团资料（extra "societyid"），同 SocietyInfoActivity
 */
public class ChangeSocietyInfoActivity extends SocietyInfoActivity {
}
