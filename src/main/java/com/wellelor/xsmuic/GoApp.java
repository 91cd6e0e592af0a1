package com.wellelor.xsmuic;

import android.app.Application;

public class GoApp extends Application {
}
