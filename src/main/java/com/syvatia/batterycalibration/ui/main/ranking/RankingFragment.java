/*
 * Shows the device ranking and lets the user share it as an image. The view model's toplist
 * LiveData, looked up with the stored Android ID, feeds the binding, and the recycler shows a
 * shimmer placeholder until the first emission. Tapping share checks storage permission. When it
 * is granted, every row is re-rendered off screen with the health-check button hidden, placed
 * below a capture of the table header, laid over the root background, saved as a PNG and offered
 * through a share chooser. A granted permission result replays the same click. The action bar is
 * hidden when the view is created and shown again in onDestroyView.
 */
package com.syvatia.batterycalibration.ui.main.ranking;

import android.Manifest;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.util.LruCache;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.helpers.PermissionHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.databinding.FragmentRankingBinding;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class RankingFragment extends Fragment implements Injectable {

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    MainNavigationController navigationController;

    private RankingViewModel rankingViewModel;
    private RankingAdapter rankingAdapter;

    private FragmentRankingBinding binding;
    private ActionBar actionBar;

    /**
     * Tags the storage permission request; onRequestPermissionsResult acts only on results that
     * carry this code.
     */
    private final int requestCode = 852;

    public RankingFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a BitmapDrawable's own bitmap as is when it has one. Any other drawable is drawn
     * into a new ARGB_8888 bitmap at its intrinsic size, or at the given canvas size when either
     * intrinsic dimension is zero or negative, as with a color drawable reporting -1. The
     * drawable's bounds are reset to fill that bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int canvasWidth, int canvasHeight) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fields run from year down to seconds, joined by underscores. Locale.US keeps the digits
     * ASCII in every locale. On any exception an empty string is returned, which makes the file
     * name ranking_.png.
     */
    private String getFilenameDate() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
            return sdf.format(new Date());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Draws bmp2 over bmp1 at the origin onto a new bitmap sized and configured like bmp1, so any
     * part of bmp2 beyond bmp1's bounds is cut off.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap resultBitmap = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());

        Canvas canvas = new Canvas(resultBitmap);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bmp1, matrix, null);
        canvas.drawBitmap(bmp2, matrix, null);
        return resultBitmap;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to an empty string when no ID is stored.
        String androidId = PersistenceHelper.loadPreference("Android ID", "");
        // The fragment is the lifecycle owner, so updates stop once it is destroyed. Each emission
        // rebinds the resource and removes the shimmer placeholder.
        rankingViewModel.getToplist(androidId).observe(this, listResource -> {
            binding.setToplistResource(listResource);
            // Share is hidden only for a list that arrived empty; a resource whose data is null
            // leaves the button visible.
            if (listResource.data != null && listResource.data.size() == 0) {
                binding.facebookShareButton.setVisibility(View.GONE);
            } else {
                binding.facebookShareButton.setVisibility(View.VISIBLE);
            }
            binding.toplistRecycler.hideShimmerAdapter();
        });

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ranking, container, false);
        // Scoped to this fragment, so the same instance survives configuration changes.
        // onActivityCreated relies on it having been set here.
        rankingViewModel = ViewModelProviders.of(this, viewModelFactory).get(RankingViewModel.class);

        // The casts require the host to be an AppCompatActivity that implements
        // ToolbarIconInterface. The action bar is hidden because imageViewToolbar in the layout
        // acts as the back control.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ((ToolbarIconInterface) getActivity()).showUpNavigation();
        actionBar.setTitle(R.string.measurement_ranking);
        actionBar.hide();

        RankingFragment fragment = this;

        binding.imageViewToolbar.setOnClickListener(view -> {
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        });

        binding.setClickListener(() -> {

            int storageAccessPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (storageAccessPermission == PackageManager.PERMISSION_GRANTED) {
                //Permission was granted before
                rankingAdapter.setHealthCheckButtonVisible(false);
                // The flag was cleared first because this capture binds every row through the
                // adapter, so the saved own-rank row leaves out the health-check button.
                Bitmap bitmap = getScreenshotFromRecyclerView(binding.toplistRecycler);
                // The timestamp in the name means repeated shares, one second or more apart, write
                // separate files.
                File image = store(bitmap, "ranking_" + getFilenameDate() + ".png");
                shareImage(image);
                rankingAdapter.setHealthCheckButtonVisible(true);
                // Rebinds the on-screen rows so they show the health-check button again after the
                // capture.
                rankingAdapter.notifyDataSetChanged();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //User denied the permission before, explain it and offer the settings.
                UIHelper.createDefaultOkDialog(fragment.getContext(),
                        fragment.getString(R.string.permission_storage_access_title),
                        fragment.getString(R.string.permission_storage_access_description)
                ).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    PermissionHelper.openPermissionSettings(fragment.getContext());
                }).show();
            } else {
                //Ask for the permission
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }

        });

        setAdapter();
        return binding.getRoot();
    }

    /**
     * Builds a fresh adapter whose item callback picks the destination from the stored Measured
     * flag. Absent or false opens the battery health screen with argument 0; true opens
     * start-measuring. The recycler then shows the shimmer until data arrives.
     */
    private void setAdapter() {
        RankingFragment fragment = this;
        rankingAdapter = new RankingAdapter(() -> {
            if (!PersistenceHelper.loadPreference("Measured", false)) {
                fragment.navigationController.navigateToBatteryHealthFragment(0);
            } else {
                fragment.navigationController.navigateToStartMeasuringFragment();
            }
        });

        binding.toplistRecycler.setAdapter(rankingAdapter);
        binding.toplistRecycler.showShimmerAdapter();
    }

    @Override
    public void onDestroyView() {
        // Undoes onCreateView's changes to the host: the action bar comes back and the up icon is
        // swapped for the hamburger icon.
        actionBar.show();
        ((ToolbarIconInterface) getActivity()).showHamburgerIcon();
        super.onDestroyView();
    }

    /**
     * Tries a file URI first. If building or sending it throws, for example on platforms that
     * refuse file URIs in intents, it retries with a FileProvider content URI. A snackbar reports
     * failure only when the second attempt also throws.
     */
    private void shareImage(File file) {
        try {
            Uri uri = Uri.fromFile(file);
            shareUri(uri, false);
        } catch (Exception e) {
            // Fall back to a content URI from the FileProvider
            try {
                Uri uri = FileProvider.getUriForFile(this.getContext(), "com.syvatia.batterycalibration.fileprovider", file);
                shareUri(uri, true);
            } catch (Exception ex) {
                UIHelper.showSnackBar(getView(), getString(R.string.share_rank_error));
            }
        }
    }

    /**
     * Wraps an ACTION_SEND for any image type in a chooser. The read grant is added only for
     * content URIs, and when no app can handle the intent a snackbar is shown instead.
     */
    private void shareUri(Uri fileUri, boolean addPermission) {
        Intent facebookIntent = new Intent();
        facebookIntent.setAction(Intent.ACTION_SEND);
        facebookIntent.setType("image/*");

        if (addPermission) {
            facebookIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        facebookIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        facebookIntent.putExtra(Intent.EXTRA_TEXT, "");

        facebookIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

        try {
            startActivity(Intent.createChooser(facebookIntent, getString(R.string.share_rank_title)));
        } catch (android.content.ActivityNotFoundException ex) {
            UIHelper.showSnackBar(getView(), getString(R.string.share_rank_no_app_available));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults can be empty when the request is interrupted, hence the length check before
        // indexing.
        if (requestCode == this.requestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Repeats the share flow only when permission was granted. After a denial, the next
            // tap leads to the rationale dialog or another request.
            binding.facebookShareButton.performClick();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Saves under Screenshots/BatteryCertificate on external storage and creates missing
     * directories. PNG is lossless, so the quality value 85 has no effect. On a write error the
     * stack trace is printed and the File is still returned.
     */
    public File store(Bitmap bm, final String fileName) {
        final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots/BatteryCertificate";
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dirPath, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Stacks s directly below c on an ARGB_8888 bitmap with c's width and the two heights summed.
     * For example, a 1080x120 header over a 1080x2400 list gives 1080x2520. Any part of s wider
     * than c is cut off.
     */
    public Bitmap combineImages(Bitmap c, Bitmap s) {
        Bitmap cs = null;

        int width, height = 0;

        width = c.getWidth();
        height = c.getHeight() + s.getHeight();
        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(c, 0f, 0f, null);
        comboImage.drawBitmap(s, 0f, c.getHeight(), null);

        return cs;
    }

    /**
     * Copies the drawing cache into its own bitmap before turning the cache off, because turning
     * it off discards the cached bitmap. The view must be laid out with a nonzero size for the
     * cache to exist.
     */
    public Bitmap getScreenShot(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Captures every adapter position, not just the rows on screen. Each one gets a throwaway
     * holder that is bound, measured at the recycler's exact width with unbounded height, and laid
     * out so its drawing cache can be built.
     */
    public Bitmap getScreenshotFromRecyclerView(RecyclerView view) {
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int iHeight = 0;
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                // These holders stay outside the recycler's pool, so the visible list is left
                // untouched. Binding goes through the adapter, so the caller's health-check flag
                // applies.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {

                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                // Heights are summed even for rows whose cache was null; three 200 px rows make a
                // 600 px tall bitmap.
                height += holder.itemView.getMeasuredHeight();
            }
            // The recycler's measured width matches the exact width each row was measured at.
            bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            bigCanvas.drawColor(Color.TRANSPARENT);
            getResources().getDrawable(R.drawable.bg_nav_bar_blue).draw(bigCanvas);

            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmaCache.get(String.valueOf(i));
                // Rows are drawn top to bottom, each placed at the total height of the rows above
                // it.
                bigCanvas.drawBitmap(bitmap, 0f, iHeight, paint);
                iHeight += bitmap.getHeight();
                bitmap.recycle();
            }
        }

        // The header is captured separately and placed above the list.
        Bitmap screenShot = getScreenShot(binding.tableHeader);
        Bitmap combinedImage = combineImages(screenShot, bigBitmap);

        Drawable root_background = binding.rootLayout.getBackground();
        // The root background becomes the bottom layer. A bitmap-backed background keeps its own
        // size, and overlay uses that size for the final image.
        Bitmap mutableBackground = drawableToBitmap(root_background, combinedImage.getWidth(), combinedImage.getHeight());

        return overlay(mutableBackground, combinedImage);
    }
}
