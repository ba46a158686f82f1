/*
 * Contract for post-type fragments: getContent gives the post's tag text, getFiles the files to
 * upload with it.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.support.v4.app.Fragment;

import java.io.File;
import java.util.List;

public abstract class PostingTypeFragment extends Fragment {

    public abstract String getContent();
    public abstract List<File> getFiles();
}
