/*
 * Builds a four-column grid of every file listed in one asset subfolder, on a light or dark
 * background taken from its arguments. The fragment must be made through newInstance so that
 * onCreateView finds the folder and the flag. Each cell decodes its image from assets when it is
 * shown. A tap passes an Emoji of folder and file name to the host activity, which has to
 * implement OnEmojiSelectedListener.
 */
package com.garvelix.mean;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A grid of every image in one asset subfolder; a tap hands the Emoji to the activity.
 */
public class EmojiSetFragment extends Fragment {

	public interface OnEmojiSelectedListener {
		void onEmojiSelected(Emoji e);
	}

	public static EmojiSetFragment newInstance(String assetSubFolder, boolean blackBackground) {
		EmojiSetFragment fragment = new EmojiSetFragment();
		Bundle args = new Bundle();
		args.putString("folder", assetSubFolder);
		args.putBoolean("black_bg", blackBackground);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final String folder = getArguments().getString("folder");
		final AssetManager assets = getActivity().getAssets();
		String[] files;
		try {
			files = assets.list(folder);
		} catch (IOException e) {
			// A folder that cannot be listed gives an empty grid instead of a failed view.
			files = new String[0];
		}

		GridView grid = new GridView(getActivity());
		grid.setNumColumns(4);
		grid.setBackgroundColor(getResources().getColor(getArguments().getBoolean("black_bg") ? R.color.dark_color : R.color.light_color));
		// Resource id 0 is never inflated, because getView is overridden and builds or reuses a
		// plain ImageView.
		grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, files) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
				try {
					InputStream in = assets.open(folder + "/" + getItem(position));
					image.setImageBitmap(BitmapFactory.decodeStream(in));
					in.close();
				} catch (IOException e) {
					// Clears a reused view so it does not keep showing the previous cell's image.
					image.setImageDrawable(null);
				}
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((OnEmojiSelectedListener) getActivity()).onEmojiSelected(new Emoji(folder, (String) parent.getItemAtPosition(position)));
			}
		});
		return grid;
	}
}
