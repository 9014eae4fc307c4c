/*
 * Adapts a list of presets for a ListView. The count and the items come straight from the given
 * list, and the id of a row is its position. Each row shows only the preset's name.
 */
package kx.com.app.equalizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import music.volume.equalizer.R;

/** The preset popup's rows: one R.layout.preset_item a preset, its name in R.id.preset_name. */
public class presetListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<PresetEqualizer> presets;

	public presetListAdapter(Context context, List<PresetEqualizer> presets) {
		this.inflater = LayoutInflater.from(context);
		// The list is kept as given, not copied, so later changes to it show only after the
		// adapter is notified.
		this.presets = presets;
	}

	@Override
	public int getCount() {
		return presets.size();
	}

	@Override
	public Object getItem(int position) {
		return presets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is used as it is; only its text is set again.
		View row = convertView != null ? convertView : inflater.inflate(R.layout.preset_item, parent, false);
		((TextView) row.findViewById(R.id.preset_name)).setText(presets.get(position).getName());
		return row;
	}
}
