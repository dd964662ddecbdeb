/*
 * Bottom sheet that lists the available search options with their icons and, when a given package
 * is installed, one extra entry. A tap posts an OptionClickTask to the UI thread. That task hands
 * the tapped item to the listener and dismisses the sheet.
 */
package options;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import adapter.OptionItem;
import adapter.OptionsAdapter;

import app.ui.PackageUtils;

import rk.android.app.searchbarwidget.R;

public class CustomSearchSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public Context context;
    public LinearLayoutManager layoutManager;
    public CustomSearchListener listener;

    /**
     * The stored context supplies the strings, resources and preferences that onCreateView reads.
     */
    public CustomSearchSheet(Context context, CustomSearchListener listener) {
        this.context = context;
        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        TextView title = view.findViewById(R.id.title);
        title.setText(context.getString(R.string.custom_search_sheet));
        recyclerView.setLayoutManager(layoutManager);
        OptionsAdapter adapter = new OptionsAdapter(requireActivity(), null);
        // The adapter is captured so that the task reads the item at the tapped position from the
        // same list that is filled below.
        adapter.clickListener = (view1, pos, item) -> requireActivity().runOnUiThread(new OptionClickTask(CustomSearchSheet.this, adapter, pos));
        recyclerView.setAdapter(adapter);

        adapter.clear();

        List<OptionItem> list = new ArrayList<>();
        String[] stringArray = context.getResources().getStringArray(R.array.search_options);

        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
        if (preferences.getInt("option.search", 0) == 0)
            preferences.getBoolean("option.dot.matrix", false);

        // Icons are matched to titles by index, and a missing entry falls back to ic_google. The
        // TypedArray is recycled once the loop has read it.
        TypedArray icons = context.getResources().obtainTypedArray(R.array.search_icons);

        for (int i = 0; i < stringArray.length; i++)
            list.add(new OptionItem(i, stringArray[i], icons.getResourceId(i, R.drawable.ic_google)));

        icons.recycle();

        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();

        // Offer Pixel Search as the second entry when that app is installed
        if (PackageUtils.isPackageInstalled(this.context, "rk.android.app.pixelsearch"))
            adapter.items.add(1, new OptionItem(-999, adapter.context.getString(R.string.pixel_search), R.drawable.ic_google));

        return view;
    }

    public interface CustomSearchListener {
    }

}
