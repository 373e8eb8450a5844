/*
 * Converts between Markdown text and a list of MarkdownBean blocks. parseMarkdown parses with
 * commonmark and its table extension, then lets MarkdownRenderer fill the list. toMarkdown writes
 * each bean back by its type and trims the result. inlineToMarkdown rebuilds inline markup, and
 * autoLinkPlainText merges a text line followed by a URL line into one Markdown link.
 */
package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.utils.markdown.MarkdownBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.commonmark.Extension;
import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.node.Code;
import org.commonmark.node.Emphasis;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Image;
import org.commonmark.node.Link;
import org.commonmark.node.Node;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.parser.Parser;

public abstract class MarkdownUtils {
    /**
     * Matches only when the whole string is one @[label](target). Group 1 is the label, which
     * can't contain a closing bracket, and group 2 is the target, which can't contain a closing
     * parenthesis.
     */
    public static final Pattern mentionPattern = Pattern.compile("^@\\[([^\\]]+)\\]\\(([^)]+)\\)$");

    public static void appendBlockSeparator(StringBuilder stringBuilder, int index, List<MarkdownBean> markdownBeans) {
        // Only the last bean of the whole list gets a single newline; every earlier list item is
        // followed by a blank line. With three beans, index 1 appends two newlines and index 2
        // appends one.
        if (index < markdownBeans.size() - 1) {
            stringBuilder.append("\n\n");
        } else {
            stringBuilder.append("\n");
        }
    }

    /**
     * Walks the children of inline in order, writing Markdown back out. Images write nothing.
     */
    public static String inlineToMarkdown(Node inline) {
        StringBuilder sb = new StringBuilder();
        Node child = inline.getFirstChild();
        while (child != null) {
            if (child instanceof Text) {
                // Literal text is copied without re-escaping, so an escaped asterisk in the source
                // comes back bare.
                sb.append(((Text) child).getLiteral());
            } else if (child instanceof SoftLineBreak || child instanceof HardLineBreak) {
                sb.append("\n");
            } else if (child instanceof Emphasis) {
                // Emphasis is always written with single asterisks, even when the input used
                // underscores.
                sb.append("*").append(inlineToMarkdown(child)).append("*");
            } else if (child instanceof StrongEmphasis) {
                sb.append("**").append(inlineToMarkdown(child)).append("**");
            } else if (child instanceof Code) {
                sb.append("`").append(((Code) child).getLiteral()).append("`");
            } else if (child instanceof Link) {
                Link link = (Link) child;
                // The label comes from the children. A non-null title is added in double quotes,
                // which gives for example [docs](u "t").
                sb.append("[").append(inlineToMarkdown(child)).append("](")
                        .append(link.getDestination());
                String title = link.getTitle();
                if (title != null) {
                    sb.append(" \"").append(title).append("\"");
                }
                sb.append(")");
            } else if (child instanceof Image) {
                // 图片节点不输出
            } else {
                // Any other inline node drops its own markup and contributes only its children's
                // text.
                sb.append(inlineToMarkdown(child));
            }
            child = child.getNext();
        }
        return sb.toString();
    }

    public static String autoLinkPlainText(String markdown) {
        if (markdown == null || markdown.isEmpty()) return markdown;
        // The -1 limit keeps trailing empty strings, so trailing newlines survive the rebuild.
        String[] lines = markdown.split("\n", -1);
        StringBuilder result = new StringBuilder();

        int i = 0;
        while (i < lines.length) {
            // A pair is tried only when this line and the next are both non-blank; blank lines and
            // the last line are copied unchanged.
            if (i + 1 < lines.length &&
                    !lines[i].trim().isEmpty() &&
                    !lines[i + 1].trim().isEmpty()) {

                String line1 = lines[i].trim();
                String line2 = lines[i + 1].trim();

                // 情况1：第1行是URL
                boolean isLine1Url = line1.startsWith("https://") || line1.startsWith("http://");
                // A URL line consumes only itself, so it never becomes link text and the next line
                // is paired with its own successor.
                if (isLine1Url) {
                    result.append(lines[i]);
                    i++;
                } else {
                    // 情况2：第2行是URL（转为Markdown链接）
                    boolean isLine2Url = line2.startsWith("https://") || line2.startsWith("http://");
                    if (isLine2Url) {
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

    public static ArrayList<MarkdownBean> parseMarkdown(String markdown) {
        List<Extension> extensions = Collections.singletonList(TablesExtension.create());

        //解析md文档
        Objects.requireNonNull(markdown, "input must not be null");
        Node document = Parser.builder().extensions(extensions).build().parse(markdown);

        //处理md文档
        ArrayList<MarkdownBean> markdownBeans = new ArrayList<>();
        MarkdownRenderer renderer = new MarkdownRenderer(markdownBeans);
        document.accept(renderer);

        return markdownBeans;
    }

    public static String toMarkdown(List<MarkdownBean> markdownBeans) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < markdownBeans.size(); i++) {
            MarkdownBean markdownBean = markdownBeans.get(i);
            // getType must not be null, because switching on a null string throws.
            switch (markdownBean.getType()) {
                case "paragraph":
                    stringBuilder.append(markdownBean.getContent()).append("\n\n");
                    break;
                case "heading":
                    int headingLevel = markdownBean.getLevel();
                    // A negative level throws. Level 0 writes no hashes, so the line starts with a
                    // space, and level 3 writes ### before the content.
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
                    // Level 1 writes a checked box [x]; any other level writes [ ].
                    String level = markdownBean.getLevel() == 1 ? "[x]" : "[ ]";
                    stringBuilder.append("- ").append(level).append(" ").append(markdownBean.getContent());
                    appendBlockSeparator(stringBuilder, i, markdownBeans);
                    break;
                case "bullet_list":
                    stringBuilder.append("- ").append(markdownBean.getContent());
                    appendBlockSeparator(stringBuilder, i, markdownBeans);
                    break;
                case "ordered_list":
                    // The bean's level is written as the item number, so numbering comes from the
                    // beans and not from their order.
                    stringBuilder.append(markdownBean.getLevel()).append(". ").append(markdownBean.getContent());
                    appendBlockSeparator(stringBuilder, i, markdownBeans);
                    break;
                case "code":
                    // Every line of an indented code block gets four leading spaces.
                    stringBuilder.append("    ").append(markdownBean.getContent().replace("\n", "\n    ")).append("\n\n");
                    break;
                case "fenced_code":
                    // Level 1 sets java as the fence info string; any other level leaves it empty.
                    String extra = markdownBean.getLevel() == 1 ? "java" : "";
                    stringBuilder.append("```").append(extra).append("\n").append(markdownBean.getContent()).append("\n```\n\n");
                    break;
                case "blockquote":
                    String contentBlock = markdownBean.getContent();
                    // Blank lines inside the quote are dropped, and one blank line closes the
                    // block.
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
                    // otherInfo becomes the alt text and content becomes the image address.
                    stringBuilder.append("![").append(markdownBean.getOtherInfo()).append("](").append(markdownBean.getContent()).append(")").append("\n\n");
                    break;
                case "thematic_break":
                    stringBuilder.append("---").append("\n\n");
                    break;
            }
        }
        // A type not listed writes nothing. The trim also strips the indent of a leading code
        // block and the leading space of a first level-0 heading.
        return stringBuilder.toString().trim();
    }
}
