/*
 * Bottom sheet listing the color presets by title, each with its own preview icon. A tap runs an
 * OptionClickTask on the UI thread. That task maps the item's type to a preset, writes its colors
 * through the listener's activity and dismisses the sheet.
 */
package options;

import android.content.Context;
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

import rk.android.app.searchbarwidget.R;

public class PresetSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public Context context;
    public LinearLayoutManager layoutManager;
    /**
     * The listener must be a ColorsResultHandler, because OptionClickTask casts it to that type to
     * reach the activity.
     */
    public PresetListener listener;

    public PresetSheet(Context context, PresetListener listener) {
        this.context = context;
        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        TextView title = view.findViewById(R.id.title);
        title.setText(context.getString(R.string.colors_preset));
        recyclerView.setLayoutManager(layoutManager);
        OptionsAdapter adapter = new OptionsAdapter(requireActivity(), null);
        adapter.clickListener = (view1, pos, item) -> requireActivity().runOnUiThread(new OptionClickTask(PresetSheet.this, adapter, pos));
        recyclerView.setAdapter(adapter);

        adapter.clear();

        List<OptionItem> list = new ArrayList<>();
        String[] titles = context.getResources().getStringArray(R.array.preset_titles);

        // Icons are matched to titles by index, and a missing entry falls back to
        // preset_google_light. The TypedArray is recycled after the loop.
        TypedArray icons = context.getResources().obtainTypedArray(R.array.preset_icons);

        for (int i = 0; i < titles.length; i++)
            list.add(new OptionItem(i, titles[i], icons.getResourceId(i, R.drawable.preset_google_light)));

        icons.recycle();

        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();

        return view;
    }

    public interface PresetListener {
    }

}
