package com.quasavik.mylibrary.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Markdown Checklist 序列化/反序列化工具类。
 * section key 就是 Markdown 里的 #标题，如 "Ideas" / "Work"。
 *
 * 格式示例：
 * # Ideas
 *
 * - [ ] Task I
 * - [x] Task II
 *
 * # Work
 *
 * - [ ] Task III
 * - [ ] Task IV
 */
public abstract class MarkdownChecklist {
    public static final Pattern datePattern = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");

    public static LinkedHashMap parse(String markdown) {
        LinkedHashMap sections = new LinkedHashMap();
        if (TextUtils.isEmpty(markdown)) return sections;

        String currentSection = null;
        for (String line : markdown.split("\n")) {
            String trimmed = line.trim();
            // Only one "#" followed by a space starts a section, so "## X" and "#X" are ignored. A
            // repeated heading reuses its first list, merging its items under one key.
            if (trimmed.startsWith("# ")) {
                currentSection = trimmed.substring(2).trim();
                if (!sections.containsKey(currentSection)) {
                    sections.put(currentSection, new ArrayList());
                }
            } else if (currentSection != null && trimmed.startsWith("- [")) {
                boolean checked = trimmed.startsWith("- [x]") || trimmed.startsWith("- [X]");
                boolean unchecked = trimmed.startsWith("- [ ]");
                String text;
                if (checked) {
                    text = trimmed.substring("- [x]".length()).trim();
                } else if (unchecked) {
                    text = trimmed.substring("- [ ]".length()).trim();
                } else {
                    // A line such as "- [-] x" starts with "- [" but matches no marker, so it is
                    // skipped.
                    continue;
                }
                ((List) sections.get(currentSection)).add(new TodoItem(text, checked));
            }
        }
        return sections;
    }

     public static String format(LinkedHashMap sections) {
         StringBuilder sb = new StringBuilder();
         for (Map.Entry entry : (Set<Map.Entry>) sections.entrySet()) {
             // Sections without items are left out, so an empty heading is lost on a
             // parse-and-format round trip. An uppercase X also comes back as a lowercase x.
             if (((List) entry.getValue()).isEmpty()) continue;
             if (sb.length() > 0) sb.append("\n");
             // For example, a "Work" section with one unchecked "Task III" gives "# Work\n\n- [ ]
             // Task III\n". Each later section is preceded by an extra blank line.
             sb.append("# ").append((String) entry.getKey()).append("\n\n");
             for (TodoItem item : (List<TodoItem>) entry.getValue()) {
                 sb.append(item.checked ? "- [x] " : "- [ ] ");
                 sb.append(item.text).append("\n");
             }
         }
         return sb.toString();
     }
}
