/*
 * Holds one filled-in record of a multi-step form and converts it to and from markdown text.
 * toMarkdown writes each section under a '# ' heading in a fixed order. fromMarkdown splits the
 * text on those headings and hands each block to the parse method chosen by the heading's text.
 * The parse methods write straight into the new bean through its setters. The viewpoint list is
 * shared by two sections, one holding the texts and one their checked state, so the order of those
 * sections matters. noteId and title are never written to the markdown, so a parsed bean keeps
 * their defaults.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlnoVoData implements Serializable {
    // 第一步：表达自我
    private long noteId = -1;
    private String title = "";
    // emotion类型，颜色和强度
    private MoodTypeBean moodType;
    private int score; // 心情强度分数
    private String step1Content = "";

    // 第三步：纠正误判
    private boolean needChecked;
    private String needText = "";
    private boolean fearChecked;
    private String fearText = "";
    private boolean painChecked;
    private String painText = "";

    // 第四步：安抚对方
    private long timerDuration; // 时间,秒
    private String step4Content = "";

    // 第五步：理解对方
    private List<SelectableText> viewpoints = new ArrayList<>();

    // 第七步：表达我想
    private String step7Content = "";

    // 第八步：双赢方案
    private String step8Content = "";

    /**
     * Splits a count of seconds into hours, minutes and seconds, each padded to at least two
     * digits: 3725 becomes 01:02:05. Hours above 99 simply print wider, so 360000 gives 100:00:00.
     */
    private String formatTimer(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    /**
     * Builds a fresh bean from markdown text, and null or empty input returns one with all
     * defaults. Sections are handled in the order they appear, and a heading that matches none of
     * the cases is skipped silently.
     */
    public static AlnoVoData fromMarkdown(String content) {
        AlnoVoData bean = new AlnoVoData();
        if (content == null || content.isEmpty()) return bean;

        // Splitting on a newline plus '# ' leaves the first block still starting with '#', which
        // is why the heading line below also strips '#' characters. For example, '# A\nx\n\n#
        // B\ny' yields '# A\nx\n' and 'B\ny'.
        String[] blocks = content.split("\n# ");
        for (String block : blocks) {
            // String.split drops trailing empty strings, so the blank line before the next heading
            // disappears, while blank lines inside a block stay.
            String[] lines = block.split("\n");
            String sectionName = lines[0].replace("#", "").trim();

            // 逻辑分发：根据解析出的标题名，自动路由到对应的解析函数
            switch (sectionName) {
                // 复述对方观点 merges into the list that 理解对方 set, so when both are present 理解对方 must
                // come first, as toMarkdown writes them. In the other order parseStep5 replaces
                // the list and the checked states are lost.
                case "复述对方观点":
                    parseStep6(bean, lines);
                    break;
                case "理解对方":
                    parseStep5(bean, lines);
                    break;
                case "安抚对方":
                    parseStep4(bean, lines);
                    break;
                case "纠正误判":
                    parseStep3(bean, lines);
                    break;
                case "表达我想":
                    parseStep7(bean, lines);
                    break;
                case "双赢方案":
                    parseStep8(bean, lines);
                    break;
                case "表达自我":
                    parseStep1(bean, lines);
                    break;
            }
        }
        return bean;
    }

    // --- 各环节解析工具函数 ---

    private static void parseStep1(AlnoVoData bean, String[] lines) {
        // Prefixed lines fill the mood fields. Every other line, blank ones included, is joined
        // with newlines into step1Content, which is trimmed at the end.
        StringBuilder textBuilder = new StringBuilder();
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i];
            if (line.startsWith("情绪类型：")) {
                String originTypeName = line.substring("情绪类型：".length());
                // A type line creates a new mood object with id 0 and empty strings for its other
                // two values, so the color has to be applied afterwards.
                bean.setMoodType(new MoodTypeBean(0, originTypeName, "", ""));
            } else if (line.startsWith("情绪颜色：")) {
                String originTypeColor = line.substring("情绪颜色：".length());
                // A color line only takes effect when a type line came before it in the block;
                // otherwise it is dropped.
                if (bean.getMoodType() != null) {
                    bean.getMoodType().setColor(originTypeColor);
                }
            } else if (line.startsWith("情绪强度：")) {
                try {
                    // A non-numeric strength leaves score at its previous value, which is 0 for a
                    // new bean.
                    int originScore = Integer.parseInt(line.substring("情绪强度：".length()));
                    bean.setScore(originScore);
                } catch (NumberFormatException ignored) {
                }
            } else {
                if (textBuilder.length() > 0) textBuilder.append("\n");
                textBuilder.append(line);
            }
        }
        bean.setStep1Content(textBuilder.toString().trim());
    }

    /**
     * Reads the three checkbox lines written by toMarkdown, recognising them by their label text
     * in any order. '[x]' anywhere on the line counts as checked, and the text is everything after
     * the first full-width colon. A line without that colon keeps the previous text, which is
     * empty by default.
     */
    private static void parseStep3(AlnoVoData bean, String[] lines) {
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i];
            if (line.contains("有自己的需求")) {
                bean.setNeedChecked(line.contains("[x]"));
                int colonIdx = line.indexOf("：");
                if (colonIdx != -1) bean.setNeedText(line.substring(colonIdx + 1));
            } else if (line.contains("感到害怕")) {
                bean.setFearChecked(line.contains("[x]"));
                int colonIdx = line.indexOf("：");
                if (colonIdx != -1) bean.setFearText(line.substring(colonIdx + 1));
            } else if (line.contains("在承受痛苦")) {
                bean.setPainChecked(line.contains("[x]"));
                int colonIdx = line.indexOf("：");
                if (colonIdx != -1) bean.setPainText(line.substring(colonIdx + 1));
            }
        }
    }

    /**
     * Reads the 计时 line as H:M:S back into seconds, so '01:02:05' gives 1*3600 + 2*60 + 5 = 3725.
     * Anything other than three numeric parts leaves timerDuration unchanged. All other lines form
     * step4Content.
     */
    private static void parseStep4(AlnoVoData bean, String[] lines) {
        StringBuilder textBuilder = new StringBuilder();
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i];
            if (line.startsWith("计时：")) {
                String timeStr = line.substring("计时：".length());
                String[] parts = timeStr.split(":");
                if (parts.length == 3) {
                    try {
                        long h = Integer.parseInt(parts[0]);
                        long m = Integer.parseInt(parts[1]);
                        long s = Integer.parseInt(parts[2]);
                        bean.setTimerDuration(h * 3600 + m * 60 + s);
                    } catch (NumberFormatException ignored) {
                    }
                }
            } else {
                if (textBuilder.length() > 0) textBuilder.append("\n");
                textBuilder.append(line);
            }
        }
        bean.setStep4Content(textBuilder.toString().trim());
    }

    /**
     * Builds one item per '- ' line from the text after the dash, trimming the line first. The
     * result replaces the bean's list outright.
     */
    private static void parseStep5(AlnoVoData bean, String[] lines) {
        List<SelectableText> list = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("- ")) {
                list.add(new SelectableText(line.substring(2)));
            }
        }
        bean.setViewpoints(list);
    }

    /**
     * Applies checked states to the viewpoints. Each '- [x] text' or '- [ ] text' line is matched
     * by exact text against the existing list: a match has its selected flag updated, and an
     * unmatched line is appended as a new item. With no existing items, the parsed list becomes
     * the viewpoints as is.
     */
    private static void parseStep6(AlnoVoData bean, String[] lines) {
        List<SelectableText> existingList = bean.getViewpoints();
        if (existingList == null || existingList.isEmpty()) {
            existingList = new ArrayList<>();
        }

        List<SelectableText> newList = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("- [")) {
                boolean isChecked = line.startsWith("- [x]");
                String text = "";
                // Index 6 skips the five characters of '- [x]' plus the following space. A line of
                // six characters or fewer has no text and is ignored.
                if (line.length() > 6) {
                    text = line.substring(6).trim();
                }

                if (!text.isEmpty()) {
                    SelectableText item = new SelectableText();
                    item.text = text;
                    item.selected = isChecked;
                    newList.add(item);

                }
            }
        }
        // If nothing was parsed, the current viewpoints stay untouched.
        if (newList.isEmpty()) return;
        if (existingList.isEmpty()) {
            bean.setViewpoints(newList);
        } else {
            for (SelectableText newItem : newList) {
                boolean found = false;
                for (SelectableText existingItem : existingList) {
                    // Matching stops at the first equal text, so among duplicate texts only the
                    // first existing item is updated.
                    if (newItem.text.equals(existingItem.text)) {
                        existingItem.selected = newItem.selected;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    existingList.add(newItem);
                }
            }
        }
    }

    /**
     * Keeps every line after the heading, blank lines included, and trims only the ends;
     * parseStep8 works the same way.
     */
    private static void parseStep7(AlnoVoData bean, String[] lines) {
        StringBuilder builder = new StringBuilder();
        for (int i = 1; i < lines.length; i++) {
            if (builder.length() > 0) builder.append("\n");
            builder.append(lines[i]);
        }
        bean.setStep7Content(builder.toString().trim());
    }

    private static void parseStep8(AlnoVoData bean, String[] lines) {
        StringBuilder builder = new StringBuilder();
        for (int i = 1; i < lines.length; i++) {
            if (builder.length() > 0) builder.append("\n");
            builder.append(lines[i]);
        }
        bean.setStep8Content(builder.toString().trim());
    }

    // --- Getters and Setters ---

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public MoodTypeBean getMoodType() {
        return moodType;
    }

    public void setMoodType(MoodTypeBean moodType) {
        this.moodType = moodType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStep1Content() {
        return step1Content;
    }

    public void setStep1Content(String step1Content) {
        this.step1Content = step1Content;
    }

    public boolean isNeedChecked() {
        return needChecked;
    }

    public void setNeedChecked(boolean needChecked) {
        this.needChecked = needChecked;
    }

    public String getNeedText() {
        return needText;
    }

    public void setNeedText(String needText) {
        this.needText = needText;
    }

    public boolean isFearChecked() {
        return fearChecked;
    }

    public void setFearChecked(boolean fearChecked) {
        this.fearChecked = fearChecked;
    }

    public String getFearText() {
        return fearText;
    }

    public void setFearText(String fearText) {
        this.fearText = fearText;
    }

    public boolean isPainChecked() {
        return painChecked;
    }

    public void setPainChecked(boolean painChecked) {
        this.painChecked = painChecked;
    }

    public String getPainText() {
        return painText;
    }

    public void setPainText(String painText) {
        this.painText = painText;
    }

    public long getTimerDuration() {
        return timerDuration;
    }

    public void setTimerDuration(long timerDuration) {
        this.timerDuration = timerDuration;
    }

    public String getStep4Content() {
        return step4Content;
    }

    public void setStep4Content(String step4Content) {
        this.step4Content = step4Content;
    }

    public List<SelectableText> getViewpoints() {
        return viewpoints;
    }

    public void setViewpoints(List<SelectableText> viewpoints) {
        this.viewpoints = viewpoints;
    }


    public String getStep7Content() {
        return step7Content;
    }

    public void setStep7Content(String step7Content) {
        this.step7Content = step7Content;
    }

    public String getStep8Content() {
        return step8Content;
    }

    public void setStep8Content(String step8Content) {
        this.step8Content = step8Content;
    }

    /**
     * Writes every section in a fixed order even when its fields are empty, with a blank line
     * between sections. The output is the layout fromMarkdown reads back, though noteId and title
     * are left out.
     */
    public String toMarkdown() {
        StringBuilder md = new StringBuilder();

        // Step 1: 表达自我
        md.append("# 表达自我\n");
        // Without a mood type neither the type line nor the color line is written, so parsing the
        // text back leaves moodType null. The strength line is always written.
        if (moodType != null) {
            md.append("情绪类型：").append(moodType.getName()).append("\n");
            md.append("情绪颜色：").append(moodType.getColor()).append("\n");
        }
        md.append("情绪强度：").append(score).append("\n");
        if (!step1Content.isEmpty()) md.append(step1Content).append("\n");

        // Step 3: 纠正误判
        md.append("\n# 纠正误判\n");
        // The checkbox lines carry their labels verbatim because parseStep3 finds them by those
        // labels. The text follows a full-width colon only when it is non-empty.
        md.append("- [").append(needChecked ? "x" : " ").append("] 有自己的需求");
        if (!needText.isEmpty()) md.append("：").append(needText);
        md.append("\n");
        md.append("- [").append(fearChecked ? "x" : " ").append("] 感到害怕");
        if (!fearText.isEmpty()) md.append("：").append(fearText);
        md.append("\n");
        md.append("- [").append(painChecked ? "x" : " ").append("] 在承受痛苦");
        if (!painText.isEmpty()) md.append("：").append(painText);
        md.append("\n");

        // Step 4: 安抚对方
        md.append("\n# 安抚对方\n");
        // parseStep4 turns this HH:MM:SS text back into seconds.
        md.append("计时：").append(formatTimer(timerDuration)).append("\n");
        if (!step4Content.isEmpty()) md.append(step4Content).append("\n");

        // Step 5: 理解对方
        md.append("\n# 理解对方\n");
        // The same list is written twice, as plain text here and with its checked state below.
        // parseStep5 and parseStep6 read the two sections back in that order.
        for (SelectableText viewpoint : viewpoints) {

            md.append("- ").append(viewpoint.text).append("\n");
        }

        // Step 6: 复述对方观点
        md.append("\n# 复述对方观点\n");
        for (SelectableText viewpoint : viewpoints) {
            md.append("- [").append(viewpoint.selected ? "x" : " ").append("] ").append(viewpoint.text).append("\n");
        }

        // Step 7: 表达我想
        md.append("\n# 表达我想\n");
        if (!step7Content.isEmpty()) md.append(step7Content).append("\n");

        // Step 8: 双赢方案
        md.append("\n# 双赢方案\n");
        if (!step8Content.isEmpty()) md.append(step8Content).append("\n");

        return md.toString();
    }
}
