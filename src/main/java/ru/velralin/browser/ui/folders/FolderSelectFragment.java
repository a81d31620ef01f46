/*
 * Lets the user move a folder by tapping two rows: the first tap marks the folder to move, and the
 * second marks its new parent. Because folders are nested intervals, a move shifts other rows'
 * bounds in SQL and then rewrites the moved row. Only folders without children are moved, and a
 * move into the folder's own subtree is refused. After every second tap the list is reloaded and
 * the mark cleared.
 */
package ru.velralin.browser.ui.folders;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.quarevel.lib.util.Logger;

import ru.velralin.browser.db.DatabaseHelper;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.recyclerviewextensions.ItemClickDetector;
import ru.velralin.sibnet_browser.R;

public class FolderSelectFragment extends BaseSearchFragment {

	List<Folder> folders;
	private FolderAdapter adapter;
	private LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;
	/**
	 * -1 means no folder is marked for moving yet.
	 */
	int pendingPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		folders = new ArrayList<Folder>();
		adapter = new FolderAdapter(folders);
		layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.ui_folders, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		recyclerView = (RecyclerView) view.findViewById(R.id.ui_folders_content);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnItemTouchListener(new ItemClickDetector(getActivity(), false) {
			@Override
			public void onItemClick(final View view, final int position) {
				// The out-of-range position is logged and the tap is ignored.
				if (position >= folders.size()) {
					Logger.logError("%d position >= mFolders.size()", position);
					return;
				}
				// The first valid tap only remembers the position; nothing is written.
				if (pendingPosition == -1) {
					pendingPosition = position;
				} else {
					Folder target = folders.get(position);
					DatabaseHelper dbHelper = getAppHost().getEngine().getDatabase();

					// Меняем
					Folder sample = folders.get(pendingPosition);
					FolderRepository repo = FolderRepository.getInstance();

					SQLiteDatabase db = dbHelper.getWritableDatabase();
					int sampleLeft = sample.start;
					int sampleRight = sample.end;

					// The target lies inside the sample's interval, as when the sample is tapped
					// twice, so the move would put a folder under itself.
					if (target.start >= sampleLeft && target.end <= sampleRight) {
						Logger.warn("Запрещено!", sample);
					} else {
						// Interval width; 2 means the sample has no children, for example start 5
						// and end 6.
						int iteration = sampleRight - sampleLeft + 1;
						if (iteration == 2) {
							// First close the sample's two-wide gap by shifting bounds past
							// sampleRight down by two.
							int step = -2;
							db.execSQL(FolderRepository.SHIFT_START_SQL,
									new Object[]{step, sampleRight});
							db.execSQL(FolderRepository.SHIFT_END_SQL,
									new Object[]{step, sampleRight});
							// Correction
							if (target.start > sampleRight) {
								// Keeps the in-memory target in step with that shift: with a
								// sample of 5..6, a target of 8..11 becomes 6..9.
								target.start += step;
							}
							if (target.end > sampleRight) {
								target.end += step;
							}
							// Теперь Sample становится первым потомком target'а
							sample.start = target.start + 1;
							// The sample becomes the target's first child, so a target of 6..9
							// gives the sample 7..8, one level deeper.
							sample.end = target.start + 2;
							sample.depth = target.depth + 1;

							// Reopens two slots after the target's start so that the sample's new
							// bounds are free.
							db.execSQL(FolderRepository.SHIFT_START_SQL,
									new Object[]{-step, target.start});
							db.execSQL(FolderRepository.SHIFT_END_SQL,
									new Object[]{-step, target.start});
							// Теперь можно обновлять Sample
							int updateResult = db.update("folders_bookmarks", repo.toContentValues(sample),
									"id = ?", new String[]{String.valueOf((int) sample.id)});

							db.close();
							Logger.warn("Move result:[%d] moveWidth:[%d] entity:[%s]",
									updateResult, iteration, sample);
						} else {
							// Wider subtrees are only logged and left unchanged.
							Logger.warn("Ещё не работает!", sample);
						}
					}

					// Reload and clear the mark whether or not anything moved.
					loadFolders(dbHelper);
					pendingPosition = -1;
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();

		loadFolders(getAppHost().getEngine().getDatabase());
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onHiddenChanged(final boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The layout manager is created once in onCreate and reused when the view is recreated,
		// and a LayoutManager can serve only one RecyclerView at a time.
		this.recyclerView.setLayoutManager(null);
	}

	final void loadFolders(final DatabaseHelper dbHelper) {
		folders.clear();
		folders.addAll(FolderRepository.getInstance().loadFolders(dbHelper, 1));
		adapter.notifyDataSetChanged();
	}
}
