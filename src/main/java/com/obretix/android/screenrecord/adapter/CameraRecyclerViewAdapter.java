/*
 * Adapter for a list of File items; it passes layout id 0 to BaseQuickAdapter, and its convert
 * leaves each row unbound.
 */
package com.obretix.android.screenrecord.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraRecyclerViewAdapter
  extends BaseQuickAdapter<File, BaseViewHolder>
{
  public static final Logger logger = LoggerFactory.getLogger("CameraRecyclerViewAdapter");
  
  @Override
  public void convert(BaseViewHolder paramBaseViewHolder, File paramFile) {}
  
  protected CameraRecyclerViewAdapter()
  {
    super(0);
  }
}
