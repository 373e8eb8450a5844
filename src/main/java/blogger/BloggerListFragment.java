/*
 * Shows the followed bloggers as a filterable list, narrowed by one category, one platform and any
 * number of tags, with archived entries hidden unless the user asks to see them. onViewCreated
 * binds the views and chooses, once per view, between a two-column grid and a sectioned list with
 * a letter index, based on a stored setting. onResume reloads the bloggers, the archived tags and
 * the category and platform choices. It then fits the current selections to them and calls
 * refreshList, which applies every filter and fills whichever adapter the chosen mode created.
 * refreshList reads only fields, so a change to the selections or to showArchived takes effect on
 * its next call.
 */
package blogger;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.activity.ContactAppBarOffsetListener;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.SelectableText2;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.BloggerTagRepository;
import com.quasavik.mylibrary.data.ActionCallback;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.adapter.BloggerItem;
import app.adapter.TypedTextItemAlt;
import app.adapter.RecordListAdapter;
import app.adapter.ItemAdapter;
import app.adapter.MultiTypeCalendarAdapter;
import cloud.melsatia.AuthSession;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.trackselection.ClickDispatcher;

public class BloggerListFragment extends Fragment {
    public static final int DEFAULT_VALUE;

    public RecyclerView bloggerRecycler;
    public RecyclerView categoryFilter;
    public RecyclerView tagFilter;
    public RecyclerView platformFilter;
    public View tvCategoryLabel;
    public View tvTagLabel;
    public View tvPlatformLabel;
    public View filterContainer;
    public AppBarLayout appBarLayout;
    public View filterSummaryBar;
    public RecyclerView summaryFilter;
    public ImageView scrollToTopButton;
    public TextView archiveToggle;
    public View archiveContainer;
    public View predictionContainer;
    public RecyclerView letterNavigation;

    public ItemAdapter gridAdapter;
    public ItemAdapter categoryAdapter, tagAdapter, platformAdapter;
    public ItemAdapter summaryAdapter;
    public RecordListAdapter sectionAdapter;
    public MultiTypeCalendarAdapter letterAdapter;
    public boolean showArchived = false;
    public boolean letterNavEnabled = false;

    /**
     * Unfiltered bloggers, cleared and reloaded on each onResume; refreshList never changes it and
     * builds its filtered copy from it.
     */
    public final ArrayList bloggers = new ArrayList();
    /**
     * Tags the user has picked; insertion order is kept, so summary chips appear in the order the
     * tags were picked. An empty set means no tag filter.
     */
    public final LinkedHashSet selectedTags = new LinkedHashSet();
    /**
     * Tags whose bloggers count as archived: such bloggers are hidden and the tags are left out of
     * the tag choices while showArchived is false.
     */
    public final LinkedHashSet archivedTags = new LinkedHashSet();
    /**
     * Category and platform passed in the fragment arguments; they are applied at the next
     * onResume and then cleared, so they override the selection only once.
     */
    public String pendingCategory;
    public String pendingPlatform;

    /**
     * The sentinel string here is always the first choice in each filter list, and while a
     * selection equals it, refreshList skips that filter entirely.
     */
    public String selectedCategory = "\u5168\u90e8";
    public String selectedPlatform = "\u5168\u90e8";

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are optional; without them the sentinel selections stay in force.
        if (getArguments() != null) {
            pendingCategory = getArguments().getString("category");
            pendingPlatform = getArguments().getString("platform");
        }
        bloggerRecycler = view.findViewById(R.id.recycler_view);
        categoryFilter = view.findViewById(R.id.rv_category_filter);
        tagFilter = view.findViewById(R.id.rv_tag_filter);
        platformFilter = view.findViewById(R.id.rv_platform_filter);
        tvCategoryLabel = view.findViewById(R.id.tv_category_label);
        tvTagLabel = view.findViewById(R.id.tv_tag_label);
        tvPlatformLabel = view.findViewById(R.id.tv_platform_label);
        filterContainer = view.findViewById(R.id.filter_container);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        filterSummaryBar = view.findViewById(R.id.filter_summary_bar);
        summaryFilter = view.findViewById(R.id.rv_summary_filter);
        scrollToTopButton = view.findViewById(R.id.iv_scroll_to_top);
        archiveToggle = view.findViewById(R.id.tv_archive_toggle);
        archiveContainer = view.findViewById(R.id.archive_container);
        predictionContainer = view.findViewById(R.id.prediction_container);
        letterNavigation = view.findViewById(R.id.rv_letter_navigation);

        // ORing the flag adds the underline while keeping the paint's existing flags.
        archiveToggle.getPaint().setFlags(archiveToggle.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        categoryFilter.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        tagFilter.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        platformFilter.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

        categoryAdapter = new ItemAdapter(1);
        tagAdapter = new ItemAdapter(1);
        platformAdapter = new ItemAdapter(1);

        categoryFilter.setAdapter(categoryAdapter);
        tagFilter.setAdapter(tagAdapter);
        platformFilter.setAdapter(platformAdapter);

        categoryAdapter.setOnItemClickListener(new BloggerItemListener(this, 8));
        tagAdapter.setOnItemClickListener(new BloggerItemListener(this, 9));
        platformAdapter.setOnItemClickListener(new BloggerItemListener(this, 10));

        summaryFilter.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        summaryAdapter = new ItemAdapter(1);
        summaryFilter.setAdapter(summaryAdapter);

        scrollToTopButton.setOnClickListener(new ClickDispatcher(this, 25));

        appBarLayout.addOnOffsetChangedListener(new ContactAppBarOffsetListener(this, 2));

        // The list mode is read only here, so a changed setting takes effect only when the view is
        // created again. refreshList depends on this: it uses sectionAdapter and letterAdapter in
        // letter mode and gridAdapter otherwise, and the other set stays null.
        letterNavEnabled = AppPreferences.getBloggerManagerSetting(requireContext()).selectAll;

        if (letterNavEnabled) {
            letterNavigation.setVisibility(View.VISIBLE);
            float density = getResources().getDisplayMetrics().density;
            // The 40 dp right padding keeps rows clear of the letter index; dp is converted to
            // pixels, e.g. density 2.75 gives 110 px.
            bloggerRecycler.setPadding(0, 0, (int) (40 * density), 0);
            letterNavigation.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            letterAdapter = new MultiTypeCalendarAdapter(7);
            letterNavigation.setAdapter(letterAdapter);

            bloggerRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            sectionAdapter = new RecordListAdapter(0);
            sectionAdapter.setOnItemClickListener(new BloggerItemListener(this, 0));
            sectionAdapter.setOnItemLongClickListener(new BloggerItemListener(this, 1));
            bloggerRecycler.setAdapter(sectionAdapter);

            letterAdapter.setOnItemClickListener(new BloggerItemListener(this, 2));

            bloggerRecycler.addOnScrollListener(new androidx.recyclerview.widget.LongListScrollListener(this, 2));
        } else {
            letterNavigation.setVisibility(View.GONE);
            // Padding is reset because the grid has no index column beside it.
            bloggerRecycler.setPadding(0, 0, 0, 0);

            // Grid mode shows bloggers two per row with no section headers.
            bloggerRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
            gridAdapter = new ItemAdapter(3);
            gridAdapter.setOnItemClickListener(new BloggerItemListener(this, 11));
            gridAdapter.setOnItemChildClickListener(new BloggerItemListener(this, 12));
            bloggerRecycler.setAdapter(gridAdapter);
        }

        final TimeUnit milliseconds = TimeUnit.MILLISECONDS;
        // throttleFirst passes only the first click in each 300 ms window, so a quick double tap
        // on any of these views fires its handler once.
        HabitUtils.clicks(archiveContainer).throttleFirst(300L, milliseconds).subscribe(new BloggerItemListener(this, 3));
        HabitUtils.clicks(this.predictionContainer).throttleFirst(300L, milliseconds).subscribe(new BloggerItemListener(this, 4));
        HabitUtils.clicks(this.tvCategoryLabel).throttleFirst(300L, milliseconds).subscribe(new BloggerItemListener(this, 5));
        HabitUtils.clicks(this.tvTagLabel).throttleFirst(300L, milliseconds).subscribe(new BloggerItemListener(this, 6));
        HabitUtils.clicks(this.tvPlatformLabel).throttleFirst(300L, milliseconds).subscribe(new BloggerItemListener(this, 7));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so changes made on other screens are picked up when
        // the user comes back.
        bloggers.clear();
        bloggers.addAll(BloggerDataStore.getFollowedBloggers(requireContext()));

        archivedTags.clear();
        List<String> tags = BloggerTagRepository.fetchBloggerTags(requireContext(), "tag");
        for (String t : tags) {
            if (BloggerTagRepository.removeBloggerTag(requireContext(), t)) {
                archivedTags.add(t);
            }
        }

        // A pending value replaces the selection only if it is non-empty, and it is nulled so a
        // later resume keeps the user's own choice.
        if (pendingCategory != null && !TextUtils.isEmpty(pendingCategory)) {
            selectedCategory = pendingCategory;
            pendingCategory = null;
        }
        if (pendingPlatform != null && !TextUtils.isEmpty(pendingPlatform)) {
            selectedPlatform = pendingPlatform;
            pendingPlatform = null;
        }

        // Category choices: the sentinel first, then repository categories, then the strings from
        // getAllBloggers. Empty strings and duplicates are skipped, and first-seen order is kept.
        ArrayList categories = new ArrayList();
        categories.add("\u5168\u90e8");
        List<String> bCategories = BloggerTagRepository.fetchBloggerTags(requireContext(), "category");
        for (String c : bCategories) {
            if (!TextUtils.isEmpty(c) && !categories.contains(c))
                categories.add(c);
        }
        List<String> bc = BloggerDataStore.getAllBloggers(requireContext());
        for (String c : bc) {
            if (!TextUtils.isEmpty(c) && !categories.contains(c))
                categories.add(c);
        }

        // If the selected category no longer exists, for example after deletion, the selection
        // falls back to the sentinel so the list is not left empty by a filter that cannot be
        // changed.
        if (!categories.contains(selectedCategory)) {
            selectedCategory = "\u5168\u90e8";
        }

        ArrayList platforms = new ArrayList();
        platforms.add("\u5168\u90e8");
        List<String> bPlatforms = BloggerTagRepository.fetchBloggerTags(requireContext(), "platform");
        for (String p : bPlatforms) {
            if (!TextUtils.isEmpty(p) && !platforms.contains(p))
                platforms.add(p);
        }

        Context context = requireContext();
        AuthSession appDatabase = AppDatabaseQueries.createImageLoader(context, false);
        // The platform lookup runs synchronously on this thread; a null result is treated as an
        // empty list, so only repository platforms are offered.
        List<String> fromDb = (List<String>) BloggerDataStore.runBlocking(new ActionCallback(appDatabase, 3));
        if (fromDb == null)
            fromDb = new ArrayList();
        for (String p : fromDb) {
            if (!TextUtils.isEmpty(p) && !platforms.contains(p))
                platforms.add(p);
        }

        if (!platforms.contains(selectedPlatform)) {
            selectedPlatform = "\u5168\u90e8";
        }

        // Drops picked tags that are no longer offered, including archived ones while they are
        // hidden, so the filter never tests a tag that cannot be unpicked.
        selectedTags.retainAll(collectTags());

        categoryAdapter.setNewInstance(buildFilterItems(categories, selectedCategory, null));
        tagAdapter.setNewInstance(buildFilterItems(collectTags(), null, selectedTags));
        platformAdapter.setNewInstance(buildFilterItems(platforms, selectedPlatform, null));

        refreshList();

        // The archive toggle is shown only if at least one blogger is archived itself or carries
        // an archived tag; its text depends on showArchived.
        boolean hasArchive = false;
        for (BloggerBean b : (ArrayList<BloggerBean>) bloggers) {
            if (b.isArchived() || hasArchivedTag(b.getTags())) {
                hasArchive = true;
                break;
            }
        }
        archiveContainer.setVisibility(hasArchive ? View.VISIBLE : View.GONE);
        if (hasArchive) {
            if (showArchived) {
                archiveToggle.setText("\u4e0d\u663e\u793a\u5f52\u6863\u6570\u636e");
            } else {
                archiveToggle.setText("\u663e\u793a\u5168\u90e8");
            }
        }
    }

    /**
     * Rebuilds the visible list from bloggers in one pass. Archived bloggers and bloggers with an
     * archived tag are dropped unless showArchived is set. Category and platform must match
     * exactly unless set to the sentinel, and a blogger passes the tag filter if any one of its
     * tags is picked. After that it refreshes the summary chips, the prediction container and the
     * tag choices.
     */
    public final void refreshList() {
        ArrayList filtered = new ArrayList();
        for (BloggerBean b : (ArrayList<BloggerBean>) bloggers) {
            if (!showArchived && b.isArchived()) {
                continue;
            }
            if (!showArchived && hasArchivedTag(b.getTags())) {
                continue;
            }
            if (!"\u5168\u90e8".equals(selectedCategory) && !TextUtils.equals(selectedCategory, b.getCategory())) {
                continue;
            }
            if (!"\u5168\u90e8".equals(selectedPlatform) && !TextUtils.equals(selectedPlatform, b.getPlatform())) {
                continue;
            }
            // Tag matching is OR: with picked tags {x, y}, a blogger tagged "y, z" passes and one
            // tagged "z" is dropped.
            if (!selectedTags.isEmpty()) {
                boolean hasAny = false;
                ArrayList tags = splitTags(b.getTags());
                for (String t : (ArrayList<String>) tags) {
                    if (selectedTags.contains(t)) {
                        hasAny = true;
                        break;
                    }
                }
                if (!hasAny) continue;
            }
            filtered.add(b);
        }

        if (letterNavEnabled) {
            // Letter index mode: special follows first, then one section per initial
            for (BloggerBean bean : (ArrayList<BloggerBean>) filtered) {
                String name = bean.getName();
                if (!TextUtils.isEmpty(name)) {
                    // Only the first character is converted to its pinyin initials. A blogger with
                    // an empty name gets "#" instead, so getFirstLetter is set for every filtered
                    // bean before the grouping below reads it.
                    String firstChar = name.substring(0, 1);
                    String pinyin = AppUtils.toPinyinInitials(firstChar);
                    String initial = pinyin.toUpperCase(Locale.getDefault());
                    bean.setFirstLetter(initial);
                } else {
                    bean.setFirstLetter("#");
                }
            }

            // The grouping loop below starts a new header whenever the letter changes, so it
            // relies on this sort to put bloggers with the same initial next to each other;
            // otherwise a letter would get several headers.
            Collections.sort(filtered, new SortComparator(22));

            ArrayList newAList = new ArrayList();
            Set<String> letterSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

            // Special follows are listed under a fixed header at the top and also appear again in
            // their own letter section, because the letter loop walks every filtered blogger.
            ArrayList specialList = new ArrayList();
            for (BloggerBean bean : (ArrayList<BloggerBean>) filtered) {
                if (bean.isSpecialFollow()) {
                    specialList.add(bean);
                }
            }

            if (!specialList.isEmpty()) {
                newAList.add(new TypedTextItemAlt("\u2605 \u7279\u522b\u5173\u6ce8"));
                for (BloggerBean b : (ArrayList<BloggerBean>) specialList) {
                    newAList.add(new BloggerItem(b));
                }
            }

            String currentLetter = "";

            // Example: initials A, A, B give header A, two blogger rows, header B, one blogger
            // row, and letterSet {A, B}.
            for (BloggerBean bean : (ArrayList<BloggerBean>) filtered) {
                String currentFirstLetter = bean.getFirstLetter();
                String letter = currentFirstLetter.substring(0, 1).toUpperCase(Locale.getDefault());

                if (!letter.equals(currentLetter)) {
                    currentLetter = letter;
                    newAList.add(new TypedTextItemAlt(currentLetter));
                    letterSet.add(letter);
                }

                newAList.add(new BloggerItem(bean));
            }

            sectionAdapter.setList(newAList);

            // The index holds a fixed marker first when special follows exist, then each distinct
            // letter once, in case-insensitive alphabetical order from the TreeSet.
            ArrayList indexList = new ArrayList();
            if (!specialList.isEmpty()) {
                indexList.add("\u2605");
            }
            indexList.addAll(letterSet);
            letterAdapter.setList(indexList);
        } else {
            gridAdapter.setList(filtered);
        }

        // Summary chips list the active filters in the order category, picked tags, platform; with
        // no filters set the list is empty.
        ArrayList activeFilters = new ArrayList();
        if (!"\u5168\u90e8".equals(selectedCategory)) {
            activeFilters.add(new SelectableText2(selectedCategory, true));
        }
        for (String tag : (LinkedHashSet<String>) selectedTags) {
            activeFilters.add(new SelectableText2(tag, true));
        }
        if (!"\u5168\u90e8".equals(selectedPlatform)) {
            activeFilters.add(new SelectableText2(selectedPlatform, true));
        }

        summaryAdapter.setNewInstance(activeFilters);

        // Shown only while the selected category is the configured default category
        String configuredCategory = AppPreferences.getBloggerManagerSetting(requireContext()).keyword;
        // A null setting is treated as empty, and an empty default never matches, so the container
        // stays hidden when no default is set.
        String defCategory = configuredCategory != null ? configuredCategory : "";
        boolean matchesDefault = !TextUtils.isEmpty(defCategory) && TextUtils.equals(defCategory, selectedCategory);
        predictionContainer.setVisibility(matchesDefault ? View.VISIBLE : View.GONE);

        // The tag choices are rebuilt here because collectTags depends on showArchived, so
        // toggling archive visibility changes which tags are offered.
        tagAdapter.setNewInstance(buildFilterItems(collectTags(), null, selectedTags));
    }

    /**
     * Returns true as soon as any comma-separated tag of the blogger is in archivedTags; a null or
     * empty tag string gives false.
     */
    public final boolean hasArchivedTag(String tagStr) {
        ArrayList tags = splitTags(tagStr);
        for (String tag : (ArrayList<String>) tags) {
            if (archivedTags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the tag choices from the repository tags followed by every blogger's own tags, with
     * duplicates dropped in first-seen order. Each call queries the repository again.
     */
    public final ArrayList collectTags() {
        Set<String> tags = new LinkedHashSet<>();
        List<String> fromDatabase = BloggerTagRepository.fetchBloggerTags(requireContext(), "tag");
        tags.addAll(fromDatabase);

        for (BloggerBean b : (ArrayList<BloggerBean>) bloggers) {
            tags.addAll(splitTags(b.getTags()));
        }
        // Removes the empty string in case the repository returns one, since splitTags never
        // yields empty entries.
        tags.remove("");

        if (!showArchived) {
            tags.removeAll(archivedTags);
        }

        return new ArrayList(tags);
    }

    /**
     * Splits on commas, trims each part and drops empty parts, e.g. " a, b,,c " gives [a, b, c]. A
     * null or empty input gives an empty list, never null.
     */
    public static ArrayList splitTags(String tagStr) {
        ArrayList tags = new ArrayList();
        if (TextUtils.isEmpty(tagStr))
            return tags;
        String[] parts = tagStr.split(",");
        for (String p : parts) {
            String t = p == null ? "" : p.trim();
            if (!TextUtils.isEmpty(t)) {
                tags.add(t);
            }
        }
        return tags;
    }

    /**
     * Marks each value as checked in one of two ways. If selected is non-null, a value is checked
     * when selected contains it, and checked is ignored; otherwise only the value equal to checked
     * is marked. For example, values [all, x, y] with checked "x" mark only x.
     */
    public static ArrayList buildFilterItems(ArrayList cat, String checked, LinkedHashSet selected) {
        ArrayList items = new ArrayList();
        for (String c : (ArrayList<String>) cat) {
            boolean isChecked = false;
            if (selected != null) {
                if (selected.contains(c)) isChecked = true;
            } else if (TextUtils.equals(c, checked)) {
                isChecked = true;
            }
            items.add(new SelectableText2(c, isChecked));
        }
        return items;
    }

    /**
     * Checks the item whose text equals value and unchecks all others, giving single selection; if
     * no item matches, all end up unchecked. The whole list is then redrawn.
     */
    public static void markSelected(ItemAdapter adapter, String value) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            SelectableText2 t = (SelectableText2) adapter.getData().get(i);
            t.checked = TextUtils.equals(t.getText(), value);
        }
        adapter.notifyDataSetChanged();
    }
}
