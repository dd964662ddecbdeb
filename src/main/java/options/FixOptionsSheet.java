/*
 * Bottom sheet listing the fix options from the options_fix string array, each shown with the same
 * ic_google icon. A tap runs an OptionClickTask on the UI thread. That task passes the tapped item
 * to the listener, cast to OptionSelector, and dismisses the sheet.
 */
package options;

import android.content.Context;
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

public class FixOptionsSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public Context context;
    public LinearLayoutManager layoutManager;
    public FixOptionsListener listener;

    public FixOptionsSheet(Context context, FixOptionsListener listener) {
        this.context = context;
        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.listener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other sheets that share this layout, this one sets no title text.
        View view = inflater.inflate(R.layout.bottom_sheet_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(layoutManager);
        OptionsAdapter adapter = new OptionsAdapter(requireActivity(), null);
        // pos indexes adapter.items, so it matches the right option only while that list stays in
        // string-array order.
        adapter.clickListener = (view1, pos, item) -> requireActivity().runOnUiThread(new OptionClickTask(FixOptionsSheet.this, adapter, pos));
        recyclerView.setAdapter(adapter);

        adapter.clear();

        List<OptionItem> list = new ArrayList<>();
        String[] stringArray = context.getResources().getStringArray(R.array.options_fix);

        for (int i = 0; i < stringArray.length; i++)
            list.add(new OptionItem(i, stringArray[i], R.drawable.ic_google));

        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();

        return view;
    }

    public interface FixOptionsListener {
    }
}
