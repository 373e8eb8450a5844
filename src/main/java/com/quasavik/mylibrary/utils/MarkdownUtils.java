package com.quasavik.mylibrary.utils;

import app.holder.RowHolder;
import app.holder.TaskCallback;

import com.quasavik.mylibrary.utils.markdown.MarkdownBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Converts between Markdown text and lists of MarkdownBean blocks, in both directions.
 */
public abstract class MarkdownUtils {
    /**
     * Matches a whole string of the form @[label](target). Group 1 is the label and group 2 the
     * target. Neither may be empty, the label cannot contain ']' and the target cannot contain
     * ')'.
     */
    public static final Pattern mentionPattern = Pattern.compile("^@\\[([^\\]]+)\\]\\(([^)]+)\\)$");

    /**
     * Puts a blank line after every list-style block except the last one. With 3 beans, indexes 0
     * and 1 get "\n\n" and index 2 gets "\n".
     */
    public static void appendBlockSeparator(StringBuilder stringBuilder, int index, List<MarkdownBean> markdownBeans) {
        if (index < markdownBeans.size() - 1) {
            stringBuilder.append("\n\n");
        } else {
            stringBuilder.append("\n");
        }
    }

    /**
     * Walks the chain that starts at inline.b and follows each node's e, writing Markdown back
     * out. Nodes of the type handled as images write nothing.
     */
    public static String inlineToMarkdown(ne.s_2 inline) {
        StringBuilder sb = new StringBuilder();
        ne.s_2 child = inline.b;
        while (child != null) {
            if (child instanceof ne.z_2) {
                sb.append(((ne.z_2) child).g);
            } else if (child instanceof ne.w_2 || child instanceof ne.i_2) {
                sb.append("\n");
            } else if (child instanceof ne.g_2) {
                sb.append("*").append(inlineToMarkdown(child)).append("*");
            } else if (child instanceof ne.y_2) {
                sb.append("**").append(inlineToMarkdown(child)).append("**");
            } else if (child instanceof ne.d_2) {
                sb.append("`").append(((ne.d_2) child).g).append("`");
            } else if (child instanceof ne.o_2) {
                ne.o_2 link = (ne.o_2) child;
                // The label is the recursive text of the link's children. The title is added in
                // quotes only when it is non-null, as in [text](url "title").
                sb.append("[").append(inlineToMarkdown(child)).append("](")
                        .append(link.g).append(")");
                String title = link.h;
                if (title != null) {
                    sb.append(" \"").append(title).append("\"");
                }
            } else if (child instanceof ne.m_2) {
                // 图片节点不输出
            } else {
                // Any other node type adds no markup of its own, only what its children produce.
                sb.append(inlineToMarkdown(child));
            }
            child = child.e;
        }
        return sb.toString();
    }

    public static String autoLinkPlainText(String markdown) {
        if (markdown == null || markdown.isEmpty()) return markdown;
        // A limit of -1 keeps trailing empty strings, so trailing newlines survive the rejoin.
        String[] lines = markdown.split("\n", -1);
        StringBuilder result = new StringBuilder();

        int i = 0;
        while (i < lines.length) {
            if (i + 1 < lines.length &&
                    !lines[i].trim().isEmpty() &&
                    !lines[i + 1].trim().isEmpty()) {

                String line1 = lines[i].trim();
                String line2 = lines[i + 1].trim();

                // 情况1：第1行是URL
                boolean isLine1Url = line1.startsWith("https://") || line1.startsWith("http://");
                // A URL line is written out alone and never becomes a label. The next line is then
                // examined on its own, so two URL lines in a row stay separate.
                if (isLine1Url) {
                    result.append(lines[i]);
                    i++;
                } else {
                    // 情况2：第2行是URL（转为Markdown链接）
                    boolean isLine2Url = line2.startsWith("https://") || line2.startsWith("http://");
                    if (isLine2Url) {
                        // The untrimmed lines are used, so indentation stays inside the brackets.
                        result.append("[")
                                .append(lines[i])          // 原始文本行
                                .append("](")
                                .append(lines[i + 1])      // 原始URL行
                                .append(")");
                        i += 2;
                    } else {
                        result.append(lines[i]);
                        i++;
                    }
                }
            } else {
                result.append(lines[i]);
                i++;
            }

            // 保留原始换行
            if (i < lines.length) {
                result.append("\n");
            }
        }

        return result.toString();
    }

    /**
     * Parses with the table extension into MarkdownBeans. Null input throws NullPointerException
     * with "input must not be null".
     */
    public static ArrayList<MarkdownBean> parseMarkdown(String markdown) {
        List<ie.a_2> extensions = Collections.singletonList(new je.d_2());

        //解析md文档
        List<ie.a_2> enabled = extensions;

        RowHolder parserBuilder = new RowHolder();
        Objects.requireNonNull(enabled, "extensions must not be null");
        for (ie.a_2 extension : enabled) {
            // Only an instance of je.d_2 adds a ke.a_2 to the block parser factories.
            if (extension instanceof je.d_2) {
                ke.a_2 tableFactory = new ke.a_2();
                ((List) parserBuilder.blockParserFactories).add(tableFactory);
            }
        }
        oe.a_2 parser = new oe.a_2(parserBuilder);

        Objects.requireNonNull(markdown, "input must not be null");
        org.commonmark.internal.f_2 documentParser = new org.commonmark.internal.f_2(parser.a, parser.f,
                parser.b, parser.c, parser.d, parser.e, parser.h);

        // Feeds the input line by line, each line with its start offset. A line may end in \n, \r
        // or \r\n.
        int lineStart = 0;
        int lineBreak = -1;
        int length = markdown.length();
        for (int i = lineStart; i < length; i++) {
            char c = markdown.charAt(i);
            if (c == '\n' || c == '\r') {
                lineBreak = i;
                break;
            }
        }
        while (lineBreak != -1) {
            String line = markdown.substring(lineStart, lineBreak);
            documentParser.h(lineStart, line);
            lineStart = lineBreak + 1;
            // \r\n counts as one break, so it does not produce an extra empty line.
            if (lineStart < markdown.length()
                    && markdown.charAt(lineBreak) == '\r'
                    && markdown.charAt(lineStart) == '\n') {
                lineStart++;
            }
            lineBreak = -1;
            for (int i = lineStart, l = markdown.length(); i < l; i++) {
                char c = markdown.charAt(i);
                if (c == '\n' || c == '\r') {
                    lineBreak = i;
                    break;
                }
            }
        }
        // Feeds the text after the last break. For "a\n", lineStart equals the length, so nothing
        // more is fed. With no break at all, the whole input is fed. Empty input feeds nothing.
        if (!markdown.isEmpty() && (lineStart == 0 || lineStart < markdown.length())) {
            documentParser.h(lineStart, markdown.substring(lineStart));
        }
        // Runs only after every line has been fed and before any inline processing.
        documentParser.e(documentParser.s.size());

        TaskCallback inlineParserFactory =
                new TaskCallback(documentParser.l, documentParser.m, documentParser.n,
                documentParser.o, documentParser.r, 7);

        org.commonmark.internal.l_2 inlineProcessor = new org.commonmark.internal.l_2(inlineParserFactory);

        // Inline content is processed per block, and only once the block structure is complete.
        for (qe.a_2 block : (ArrayList<qe.a_2>) documentParser.t) {
            block.i(inlineProcessor);
        }

        ne.b_2 document = (ne.b_2) documentParser.q.b;
        Iterator iterator = parser.g.iterator();
        while (iterator.hasNext()) {
            android.support.v4.media.e_2.x(iterator.next());
            throw null;
        }

        //处理md文档
        ArrayList<MarkdownBean> markdownBeans = new ArrayList<>();
        // The renderer appends to markdownBeans as it visits the document.
        MarkdownRenderer renderer = new MarkdownRenderer(markdownBeans);
        document.a(renderer);

        return markdownBeans;
    }

    /**
     * Writes each bean according to its type. Unknown types produce nothing, and a null type
     * throws NullPointerException at the switch. The result is trimmed, so it has no trailing
     * blank lines.
     */
    public static String toMarkdown(List<MarkdownBean> markdownBeans) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < markdownBeans.size(); i++) {
            MarkdownBean markdownBean = markdownBeans.get(i);
            switch (markdownBean.getType()) {
                case "paragraph":
                    stringBuilder.append(markdownBean.getContent()).append("\n\n");
                    break;
                case "heading":
                    int headingLevel = markdownBean.getLevel();
                    // A negative level throws. Level 0 gives no hashes, only " content".
                    if (headingLevel < 0) {
                        throw new IllegalArgumentException("count is negative: " + headingLevel);
                    }
                    // 标题级别对应的 # 个数
                    String hashes = "";
                    if (headingLevel != 0) {
                        hashes = "#";
                        if (headingLevel != 1) {
                            if (1 > Integer.MAX_VALUE / headingLevel) {
                                throw new OutOfMemoryError("Repeating 1 bytes String " + headingLevel
                                        + " times will produce a String exceeding maximum size.");
                            }
                            StringBuilder hashBuilder = new StringBuilder(headingLevel);
                            for (int j = 0; j < headingLevel; j++) {
                                hashBuilder.append("#");
                            }
                            hashes = hashBuilder.toString();
                        }
                    }
                    stringBuilder.append(hashes).append(" ").append(markdownBean.getContent()).append("\n\n");
                    break;
                case "todo":
                    // Level 1 means checked; any other level means unchecked.
                    String level = markdownBean.getLevel() == 1 ? "[x]" : "[ ]";
                    stringBuilder.append("- ").append(level).append(" ").append(markdownBean.getContent());
                    appendBlockSeparator(stringBuilder, i, markdownBeans);
                    break;
                case "bullet_list":
                    stringBuilder.append("- ").append(markdownBean.getContent());
                    appendBlockSeparator(stringBuilder, i, markdownBeans);
                    break;
                case "ordered_list":
                    // The level is printed as the item number, so level 3 gives "3. item".
                    stringBuilder.append(markdownBean.getLevel()).append(". ").append(markdownBean.getContent());
                    appendBlockSeparator(stringBuilder, i, markdownBeans);
                    break;
                case "code":
                    // Every line, including those after embedded newlines, gets the four-space
                    // indent.
                    stringBuilder.append("    ").append(markdownBean.getContent().replace("\n", "\n    ")).append("\n\n");
                    break;
                case "fenced_code":
                    // Level 1 tags the fence with java; any other level leaves no info string.
                    String extra = markdownBean.getLevel() == 1 ? "java" : "";
                    stringBuilder.append("```").append(extra).append("\n").append(markdownBean.getContent()).append("\n```\n\n");
                    break;
                case "blockquote":
                    String contentBlock = markdownBean.getContent();
                    // Blank and whitespace-only lines are dropped from the quote.
                    String[] lines = contentBlock.split("\n");
                    for (String line : lines) {
                        if (!line.trim().isEmpty()) {
                            stringBuilder.append("> ").append(line).append("\n");
                        }
                    }
                    stringBuilder.append("\n");
                    break;
                case "table":
                    stringBuilder.append(markdownBean.getContent()).append("\n\n");
                    break;
                case "query":
                    stringBuilder.append(markdownBean.getContent()).append("\n\n");
                    break;
                case "image":
                    // otherInfo becomes the alt text and content becomes the image target.
                    stringBuilder.append("![").append(markdownBean.getOtherInfo()).append("](").append(markdownBean.getContent()).append(")").append("\n\n");
                    break;
                case "thematic_break":
                    stringBuilder.append("---").append("\n\n");
                    break;
            }
        }
        return stringBuilder.toString().trim();
    }
}
