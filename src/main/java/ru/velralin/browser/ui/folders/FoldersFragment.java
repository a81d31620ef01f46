/*
 * Lets the user pick a bookmark folder or create a subfolder, using three modes that setMode
 * switches between. MODE_ADD lists every folder, and a tap picks it. MODE_PICK_FOLDER shows a name
 * input and a button naming the parent. MODE_SELECT_FOLDER lists the folders minus id 2, so a tap
 * chooses the parent and returns to pick mode. A picked or created folder's id is stored as the
 * rating folder id, listener is told, and the host is asked to handle a back press.
 */
package ru.velralin.browser.ui.folders;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.util.Logger;

import ru.velralin.browser.db.DatabaseHelper;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.sibnet_browser.R;

public class FoldersFragment extends BaseSearchFragment {

	/**
	 * MODE_ADD is the starting list mode; the values are only compared with each other.
	 */
	private static final int MODE_ADD = 100;
	private static final int MODE_PICK_FOLDER = 101;
	private static final int MODE_SELECT_FOLDER = 102;

	List<Folder> folders;
	private RecyclerView foldersList;
	private FolderAdapter adapter;
	private LinearLayoutManager layoutManager;

	private TextView titleView;
	private ViewGroup pickerContainer;
	private Button pickButton;
	private ImageButton addButton;
	private ImageButton logoButton;
	private ViewGroup bottomBar;
	private ViewGroup cancelButton;
	ViewGroup saveButton;

	private int mode;
	/**
	 * This is the parent for a new folder in pick mode and the folder chosen in list mode; pick
	 * mode reads its name, so it must be set first.
	 */
	Folder selectedFolder;
	EditText nameInput;

	private View.OnClickListener clickListener;
	private FolderSelectListener selectListener;
	private FolderSelectListener addListener;
	/**
	 * Told about the folder the user picks or creates; it may be left null.
	 */
	public FolderPickListener listener;

	/**
	 * Returns null if no fragment with this tag has been added.
	 */
	public static FoldersFragment find(final FragmentManager fragmentManager) {
		return (FoldersFragment) fragmentManager.findFragmentByTag("folders_fragment");
	}

	/**
	 * Reuses the tagged instance if one exists. Otherwise it adds a new one over the dialog in the
	 * top container. The commit is asynchronous, so the fragment's view is not ready on return.
	 */
	public static FoldersFragment obtain(final FragmentManager fragmentManager) {
		FoldersFragment fragment = find(fragmentManager);
		if (fragment == null) {
			fragment = new FoldersFragment();
			fragmentManager.beginTransaction()
					.add(
							R.id.ui_main_top_container,
							fragment,
							"folders_fragment"
					)
					.commit();
		}

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		folders = new ArrayList<Folder>();
		adapter = new FolderAdapter(folders);
		layoutManager = new LinearLayoutManager(getActivity().getBaseContext());

		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				switch (view.getId()) {
					case R.id.folders_head_logo:
						// Кнопка назад
						getAppHost().getFragments().handleBackPress();
						break;
					// Entering pick mode resets the parent to what FolderFactory loads, dropping
					// any earlier choice.
					case R.id.folders_head_btn_add_folder:
						// устанавливается только в режиме просмотра списка
						loadSelectedFolder();
						setMode(MODE_PICK_FOLDER);
						break;
					case R.id.btn_pick_folder:
						// устанавливается только в режиме MODE_PICK_FOLDER
						setMode(MODE_SELECT_FOLDER);
						break;
					case R.id.shell_folders_cancel:
						setMode(MODE_ADD);
						break;
					case R.id.shell_folders_save: {
						boolean result = true;
						String name = nameInput.getText().toString();
						// An empty name leaves result false, so the fragment stays in pick mode
						// and nothing is written.
						if (!TextUtils.isEmpty(name)) {
							final Folder entity = new Folder();
							entity.name = name;

							DatabaseHelper dbHelper = getAppHost().getEngine().getDatabase();
							FolderRepository repo = FolderRepository.getInstance();
							Folder target = selectedFolder;

							// Как добавить новую папку?
							SQLiteDatabase db = dbHelper.getWritableDatabase();
							// The new folder becomes the parent's first child: the two shifts open
							// two slots after the parent's start, so a parent with start 1 and
							// depth 0 gives a child with start 2, end 3 and depth 1.
							int targetLeft = target.start;

							// 1. Кого-то надо сдвинуть вдвое-вправо
							int step = 2;
							db.execSQL(FolderRepository.SHIFT_START_SQL,
									new Object[]{step, targetLeft});
							db.execSQL(FolderRepository.SHIFT_END_SQL,
									new Object[]{step, targetLeft});
							// 2. Добавить его самого
							entity.start = targetLeft + 1;
							entity.end = targetLeft + step;
							entity.depth = target.depth + 1;

							// insert returns -1 on failure, which keeps the fragment open; on
							// success the returned row id becomes the folder's id.
							long insertResult = db.insert("folders_bookmarks", null, repo.toContentValues(entity));
							db.close();

							Logger.warn("Insert result:[%d] newEntity:[%s]", insertResult, entity);
							if (insertResult != -1) {
								entity.id = insertResult;

								getAppSettings().setRatingFolderId((int) entity.id);
								if (listener != null) {
									listener.onFolderPicked(entity);
								}
							} else {
								result = false;
							}
						} else {
							result = false;
						}

						if (result) {
							getInputHelper().hideKeyboard(saveButton);
							// Returning to MODE_ADD first means isBackHandled answers false for
							// the back press that follows, instead of switching modes.
							setMode(MODE_ADD);
                            getAppHost().getFragments().handleBackPress();
                        }
					}
					break;
				}
			}
		};
		selectListener = new FolderSelectListener() {
			@Override
			public void onFolderSelected(final int position) {
				// The position indexes the list as filtered in select mode, so the excluded folder
				// cannot be chosen.
				selectedFolder = folders.get(position);
				setMode(MODE_PICK_FOLDER);
			}
		};
		addListener = new FolderSelectListener() {
			@Override
			public void onFolderSelected(final int position) {
				selectedFolder = folders.get(position);

				// This has the same outcome as saving a new folder: store the id, notify, then ask
				// for a back press.
				getAppSettings().setRatingFolderId((int) selectedFolder.id);
				if (listener != null) {
					listener.onFolderPicked(selectedFolder);
				}
                getAppHost().getFragments().handleBackPress();
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.ui_folders_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		titleView = (TextView) view.findViewById(R.id.folders_head_title);
		nameInput = (EditText) view.findViewById(R.id.folder_name);

		// List mode
		foldersList = (RecyclerView) view.findViewById(R.id.folders_tree);
		foldersList.setAdapter(adapter);
		foldersList.setLayoutManager(layoutManager);

		// Pick mode
		pickerContainer = (ViewGroup) view.findViewById(R.id.folders_picker);
		pickButton = (Button) view.findViewById(R.id.btn_pick_folder);
		pickButton.setOnClickListener(clickListener);

		addButton = (ImageButton) view.findViewById(R.id.folders_head_btn_add_folder);
		addButton.setOnClickListener(clickListener);
		logoButton = (ImageButton) view.findViewById(R.id.folders_head_logo);
		logoButton.setOnClickListener(clickListener);

		// Bottom bar
		bottomBar = (ViewGroup) view.findViewById(R.id.folders_bottom);
		cancelButton = (ViewGroup) view.findViewById(R.id.shell_folders_cancel);
		cancelButton.setOnClickListener(clickListener);
		saveButton = (ViewGroup) view.findViewById(R.id.shell_folders_save);
		saveButton.setOnClickListener(clickListener);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs after onViewCreated, so setMode can touch the views, and the list is reloaded each
		// time the fragment starts.
		setMode(MODE_ADD);
		loadSelectedFolder();
	}

	// When showAll is false, the folder with id 2 is left out of the list
	private void loadFolders(final DatabaseHelper dbHelper, final boolean showAll) {
		folders.clear();
		folders.addAll(FolderRepository.getInstance().loadFolders(dbHelper, 1));
		if (!showAll) {
			for (Folder folder : folders) {
				if ((int) folder.id == 2) {
					folders.remove(folder);
					// Stopping after the first removal avoids the ConcurrentModificationException
					// that the for-each iterator would throw on its next step.
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	final void loadSelectedFolder() {
		selectedFolder = FolderFactory.load(getAppHost().getEngine().getDatabase(), 1);
	}

	@Override
	public final boolean isBackHandled() {
		// True means the press was consumed here; only MODE_ADD lets it through, and an unset mode
		// falls back to the base class.
		boolean result = true;
		switch (mode) {
			case MODE_ADD:
				result = false;
				break;
			case MODE_PICK_FOLDER:
				setMode(MODE_ADD);
				break;
			case MODE_SELECT_FOLDER:
				setMode(MODE_PICK_FOLDER);
				break;
			default:
				result = super.isBackHandled();
		}

		return result;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The layout manager outlives the view and is reattached to the next RecyclerView, which a
		// LayoutManager still attached elsewhere would not allow.
		this.foldersList.setLayoutManager(null);
	}

	/**
	 * Needs the views from onViewCreated. Pick mode keeps the list's listener and data, and select
	 * mode leaves the add button hidden, as pick mode set it.
	 */
	final void setMode(final int mode) {
		this.mode = mode;

		switch (mode) {
			case MODE_ADD:
				titleView.setText(LocaleStrings.getInstance().getString(R.string.folders_select_folder));
				foldersList.setVisibility(View.VISIBLE);
				pickerContainer.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.GONE);

				// Rows tapped in list mode pick the folder and close the fragment.
				adapter.listener = addListener;

				loadFolders(getAppHost().getEngine().getDatabase(), true);
				break;
			case MODE_PICK_FOLDER:
				titleView.setText(LocaleStrings.getInstance().getString(R.string.folders_add_folder));
				foldersList.setVisibility(View.GONE);
				pickerContainer.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
				bottomBar.setVisibility(View.VISIBLE);

				pickButton.setText(selectedFolder.name);
				break;
			case MODE_SELECT_FOLDER:
				titleView.setText(LocaleStrings.getInstance().getString(R.string.folders_select_folder));
				foldersList.setVisibility(View.VISIBLE);

				// Rows tapped in select mode choose the parent and return to pick mode.
				adapter.listener = selectListener;

				pickerContainer.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
				loadFolders(getAppHost().getEngine().getDatabase(), false);
				break;
		}
	}
}
