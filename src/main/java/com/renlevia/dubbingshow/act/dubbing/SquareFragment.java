package com.renlevia.dubbingshow.act.dubbing;

/**
 * 素材列表里的"合作广场"页，同 SquareHomeFragment
 */
public class SquareFragment extends SquareHomeFragment {
}
