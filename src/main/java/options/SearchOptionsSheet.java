/*
 * Bottom sheet listing the search options, headed by a disable entry, with an icon set that
 * depends on saved customisation preferences. A tap runs an OptionClickTask on the UI thread. That
 * task passes the tapped item to the listener as an OptionSelector and dismisses the sheet.
 */
package options;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import adapter.OptionItem;
import adapter.OptionsAdapter;

import rk.android.app.searchbarwidget.R;

public class SearchOptionsSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public Context context;
    public LinearLayoutManager layoutManager;
    public SearchOptionsListener listener;

    public SearchOptionsSheet(Context context, SearchOptionsListener listener) {
        this.context = context;
        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(layoutManager);
        OptionsAdapter adapter = new OptionsAdapter(requireActivity(), null);
        adapter.clickListener = (view1, pos, item) -> requireActivity().runOnUiThread(new OptionClickTask(SearchOptionsSheet.this, adapter, pos));
        recyclerView.setAdapter(adapter);

        adapter.clear();

        List<OptionItem> list = new ArrayList<>();
        String[] titles = context.getResources().getStringArray(R.array.options_titles);

        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
        // The dot.matrix flag is read only when option.search is 0. For any other search type it
        // stays false.
        int type = preferences.getInt("option.search", 0);
        boolean dotMatrix = false;

        if (type == 0)
            dotMatrix = preferences.getBoolean("option.dot.matrix", false);

        int iconArray = R.array.options_icons;

        // Example: option.search 0 with dot.matrix true uses options_dot_icons, while
        // option.search 2 uses options_icons whatever dot.matrix holds.
        if (type == 0 && dotMatrix)
            iconArray = R.array.options_dot_icons;

        TypedArray icons = context.getResources().obtainTypedArray(iconArray);

        for (int i = 0; i < titles.length; i++)
            list.add(new OptionItem(i, titles[i], icons.getResourceId(i, R.drawable.ic_google)));

        icons.recycle();
        // The disable entry has type -1 and is inserted at index 0. As a result, the entry at list
        // position p carries type p - 1.
        list.add(0, new OptionItem(-1, context.getString(R.string.option_disable), R.drawable.ic_disable));

        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();

        return view;
    }

    public interface SearchOptionsListener {
    }

}
