package com.cynerio.baselib.ui.delegate;

import android.widget.ImageView;

public class ImageViewD extends ViewD<ImageView> {
}
