package com.zaldaza.myvideo.Utils;

import com.zaldaza.myvideo.model.video_l;

import java.util.ArrayList;

public class CommonUtilities {
    /**
     * The list the player plays; set just before starting it, with the extra "position" as index.
     */
    public static ArrayList<video_l> FinalVideoList;
}
