/*
 * Shows the image paths from LastImageFinder in a three-column grid of square thumbnails. Tapping
 * one appends its path to PictureCache.previewList, calls sendPictures on the PictureSendListener
 * registered in ServiceManager, and closes the screen. With no listener registered, the path stays
 * queued and no send is started here.
 */
package com.common.ntesfeedback.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.common.ntesfeedback.sendpicture.LastImageFinder;
import com.common.ntesfeedback.sendpicture.PictureCache;
import com.common.ntesfeedback.sendpicture.PictureSendListener;

import java.util.ArrayList;

import plugin.feedback.FeedbackUtils;

/**
 * The picture picker: the gallery's pictures, newest first; a tap sends that picture through the
 * chat (ServiceManager's PictureSendListener) and closes the picker.
 */
public class AllImageActivity extends Activity implements AdapterView.OnItemClickListener {

    private ArrayList<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once in onCreate; pictures added later appear only when the screen is created
        // again.
        paths = LastImageFinder.getImagePaths(this);
        // Edge length of each square thumbnail, converted from 100 by FeedbackUtils.dpToPx.
        final int size = FeedbackUtils.dpToPx(this, 100);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return paths.size();
            }

            public Object getItem(int position) {
                return paths.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused; size, scale type and bitmap are set again every time,
                // so a reused cell never keeps its old picture.
                ImageView image = convertView == null ? new ImageView(AllImageActivity.this)
                        : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The bitmap is fetched synchronously inside getView through PictureCache.
                image.setImageBitmap(PictureCache.loadBitmap(paths.get(position)));
                return image;
            }
        });
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Queued before sendPictures is called; that method takes no argument, so the path reaches
        // the sender only through this shared list.
        PictureCache.previewList.add(paths.get(position));
        PictureSendListener listener = ServiceManager.getInstance().getPictureSendListener();
        if (listener != null) {
            listener.sendPictures();
        }
        // The picker closes even when no listener was set.
        finish();
    }
}
