/*
 * Runs a web image search and shows the results in a grid whose footer holds a progress indicator.
 * Each tap of Search starts a GetImagesTask tagged with a new request number, and onImagesReady
 * hides the progress and rebuilds the grid's adapter only for the latest number. Done hands the
 * picks to whichever adapter is current.
 */
package com.dorsalia.picsvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidsx.imagesearch.task.GetImagesTask;
import com.androidsx.imagesearch.util.ImageFetcher;

/** The web image search: a search box, the results grid and Done. */
public class ImageGridFragment extends Fragment implements GetImagesTask.Callbacks {

    private EditText mSearchText;
    private GridView mGrid;
    private LinearLayout mFooter;
    private ImageFetcher mImageFetcher = new ImageFetcher();
    private ImageAdapter mAdapter;
    /**
     * Counts searches, so a result carrying any other number comes from an older search: search A
     * gets 1, search B gets 2, and A's late result with 1 is skipped.
     */
    private int mRequestId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_grid_fragment, container, false);
        mSearchText = (EditText) view.findViewById(R.id.searchText);
        mGrid = (GridView) view.findViewById(R.id.imageGrid);
        // Inflated against the grid only to get its layout params and left unattached; each new
        // adapter receives it.
        mFooter = (LinearLayout) inflater.inflate(R.layout.image_grid_footer, mGrid, false);
        showResults();

        view.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFooter.findViewById(R.id.searchProgress).setVisibility(View.VISIBLE);
                // Results go to the host activity, which must implement GetImagesTask.Callbacks or
                // this cast throws ClassCastException.
                new GetImagesTask((GetImagesTask.Callbacks) getActivity(), mSearchText.getText().toString(), ++mRequestId).execute();
            }
        });
        view.findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAdapter.selectionDone();
            }
        });
        return view;
    }

    @Override
    public void onImagesReady(boolean success, GetImagesTask.GetImagesTaskError error, int requestId) {
        // Only the latest search is shown.
        if (requestId != mRequestId) {
            return;
        }
        mFooter.findViewById(R.id.searchProgress).setVisibility(View.GONE);
        if (!success) {
            Toast.makeText(getActivity(), "No images found", Toast.LENGTH_SHORT).show();
        }
        // Also runs after a failed search, so a failure resets the grid and its picks too.
        showResults();
    }

    /** Each search gets a new adapter, since the adapter keeps its picks by grid position. */
    private void showResults() {
        mAdapter = new ImageAdapter(getActivity(), mFooter, mImageFetcher);
        // Using the requested column width as the item height gives square cells.
        mAdapter.setItemHeight(mGrid.getRequestedColumnWidth());
        mGrid.setAdapter(mAdapter);
    }
}
