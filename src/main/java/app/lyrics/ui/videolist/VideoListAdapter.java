/*
 * Backs a ListView of saved video files given as paths, building each row with an underlined file
 * name, a Glide thumbnail and play, share and delete buttons. Play opens the file through a
 * FileProvider URI in a chooser. Share first runs the media scanner to get a URI for the file.
 * Delete hands the row's position to DeleteClickListener, whose dialog listeners edit videoPaths
 * and refresh this adapter. Row colours cycle through six pairs by position.
 */
package app.lyrics.ui.videolist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import com.landelio.app.newmagicvideomaker.MyCreation.Mycreation_activity;
import com.landelio.app.newmagicvideomaker.R;

import java.io.File;
import java.util.ArrayList;

import app.token.Constants;

public class VideoListAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Same list object passed to the constructor; ConfirmDeleteListener removes entries from it
	 * directly.
	 */
	public ArrayList<String> videoPaths;


	/**
	 * The inflater of this adapter's activity.
	 */
	public LayoutInflater inflater = null;
	public MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	public VideoListAdapter(Activity activity, ArrayList<String> paths) {
		videoPaths = paths;
		context = activity;
		inflater = (LayoutInflater) activity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * scanFile works asynchronously, and the chooser opens from its completion callback using the
	 * URI the scanner reports, so nothing is shared until the scan finishes.
	 */
	public void shareVideo(String videoName, final String path) {

		MediaScannerConnection.scanFile(context, new String[] { path },
			null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("video/*");
					shareIntent.putExtra(
						Intent.EXTRA_TEXT,
						"Magical Video Master : Lyrical Video Status Maker Created By : "
							+ Constants.appStoreUrl);
					shareIntent.putExtra(Intent.EXTRA_SUBJECT,
						path);
					shareIntent.putExtra(Intent.EXTRA_TITLE, path);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
					context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
				}
			});
	}

	@Override
	public int getCount() {
		return this.videoPaths.size();
	}

	/**
	 * Returns the position rather than the path, so callers that need the path read videoPaths.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		// A new row is inflated on every call and convertView is never reused, so each call also
		// builds fresh listeners bound to the current position.
		VideoViewHolder holder = new VideoViewHolder();
		convertView = inflater.inflate(R.layout.list_favouritevideo_n, null);
		holder.titleText = convertView.findViewById(R.id.txttitle);
		holder.thumbnail = convertView.findViewById(R.id.imageView1);
		holder.shareButton = convertView.findViewById(R.id.btnShare);
		holder.deleteButton = convertView.findViewById(R.id.btnDelete);
		holder.playButton = convertView.findViewById(R.id.btnPlay);
		holder.card = convertView.findViewById(R.id.card_1);
		holder.bottomBar = convertView.findViewById(R.id.bottom);
		// Colours cycle every six rows: position 7 gives 7 % 6 = 1 and the second card and bar
		// pair.
		if (pos % 6 == 0) {
			holder.card.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_1));
			holder.bottomBar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_t1));
		} else if (pos % 6 == 1) {
			holder.card.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_2));
			holder.bottomBar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_t2));
		} else if (pos % 6 == 2) {
			holder.card.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_3));
			holder.bottomBar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_t3));
		} else if (pos % 6 == 3) {
			holder.card.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_4));
			holder.bottomBar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_t4));
		} else if (pos % 6 == 4) {
			holder.card.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_5));
			holder.bottomBar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_t5));
		} else if (pos % 6 == 5) {
			holder.card.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_6));
			holder.bottomBar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.home_cat_t6));
		}
		long size = new File(this.videoPaths.get(pos)).length() / 1024;
		// The underline span covers the whole file name, from index 0 to its length.
		SpannableString spanString = new SpannableString(new File(this.videoPaths.get(pos)).getName());
		spanString.setSpan(new UnderlineSpan(), 0,
			new File(this.videoPaths.get(pos)).getName().length(), 0);
		holder.titleText.setText(spanString);
		// Selection is what lets a TextView set to marquee ellipsizing scroll a long name.
		holder.titleText.setSelected(true);
		holder.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The row's own path, shared through the app's FileProvider.
				String path = videoPaths.get(pos);
				Mycreation_activity.itemClicked = true;
				// getUriForFile throws IllegalArgumentException unless a provider with this
				// authority is declared and its paths cover the file.
				Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
				Intent playerIntent = new Intent(Intent.ACTION_VIEW, uri);
				playerIntent.setDataAndType(uri, "video/*");
				// The read grant lets the app picked in the chooser open the content URI.
				playerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(Intent.createChooser(playerIntent, "Play video"));
			}
		});
		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The share itself starts only after the media scan completes, so the chooser
				// opens after this handler has returned.
				notifyDataSetChanged();
				shareVideo("Share", videoPaths.get(pos));
				notifyDataSetChanged();
			}
		});
		// The listener keeps pos; after a delete, notifyDataSetChanged rebuilds the rows, so the
		// remaining rows get listeners with their new positions.
		holder.deleteButton
			.setOnClickListener(new DeleteClickListener(this, pos));

		// Glide decodes a frame from the local video path and centre-crops it into the thumbnail
		// view.
		Glide.with(this.context).load(this.videoPaths.get(pos)).centerCrop().into(holder.thumbnail);
		return convertView;
	}

	/**
	 * Plain field holder filled in getView; it is not stored as the row's tag.
	 */
	public class VideoViewHolder {
		public LinearLayout bottomBar;
		public ImageView deleteButton;
		public ImageView shareButton;
		public CardView card;
		public ImageView playButton;
		public ImageView thumbnail;
		public TextView titleText;
	}

}
