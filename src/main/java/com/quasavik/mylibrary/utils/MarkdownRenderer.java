/*
 * Turns a commonmark node tree into a flat list of MarkdownBean blocks that are appended to a
 * caller-supplied list. Each block has a type string, a text value and a level whose meaning
 * depends on the type: title present for images, info string present for fenced code, heading
 * depth, item number for ordered lists, and checked state for to-do items. Paragraphs inside list
 * items are skipped, because the list handlers already emit each item's full text. Paragraphs that
 * contain images are split into alternating paragraph and image blocks. GFM tables are serialised
 * back into a single Markdown table string.
 */
package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.utils.markdown.MarkdownBean;

import java.util.ArrayList;
import java.util.List;

import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Heading;
import org.commonmark.node.Image;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;
import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.ext.gfm.tables.TableRow;
import org.commonmark.node.CustomBlock;

public final class MarkdownRenderer extends com.bumptech.glide.c_2 {

    /**
     * Output list. Handlers only append to it, so blocks appear in the order the handlers run.
     */
    public final List<MarkdownBean> blocks;

    public MarkdownRenderer(ArrayList<MarkdownBean> blocks) {
        this.blocks = blocks;
    }

    /**
     * 图片
     */
    @Override
    public final void t0(Image image) {
        // Text is the image destination. Level 1 means the image has a non-empty title and 0 means
        // it has none; the title text itself is not stored.
        MarkdownBean bean = new MarkdownBean("image", image.getDestination());
        // 有标题时 level 为 1
        String title = image.getTitle();
        if (title == null || title.isEmpty()) bean.setLevel(0);
        else bean.setLevel(1);
        // 拼接所有 Text 子节点作为替代文本
        StringBuilder altBuilder = new StringBuilder();
        // Only direct Text children are read, so text nested in emphasis is dropped. For example,
        // ![a *b* c](x) gives the alt text "a  c".
        Node altChild = image.getFirstChild();
        while (altChild != null) {
            if (altChild instanceof Text) {
                altBuilder.append(((Text) altChild).getLiteral());
            }
            altChild = altChild.getNext();
        }
        bean.setOtherInfo(altBuilder.toString());
        blocks.add(bean);
    }

    /**
     * 行内代码
     *
     * @param code 行内代码节点
     */
    @Override
    public final void u0(Code code) {
        // Inline code becomes its own block holding the literal without backticks.
        MarkdownBean bean = new MarkdownBean("code", code.getLiteral());
        blocks.add(bean);
    }

    /**
     * 引用
     *
     * @param quote 引用块
     */
    @Override
    public final void y0(BlockQuote quote) {
        // 将引用内的子内容转成文本
        String quoted = MarkdownUtils.inlineToMarkdown(quote);
        // The whole quote, including nested blocks, is flattened into one text block.
        MarkdownBean bean = new MarkdownBean("blockquote", quoted);
        blocks.add(bean);
    }

    /**
     * 水平分隔线
     *
     * @param rule 分隔线节点
     */
    @Override
    public final void x0(ThematicBreak rule) {
        // Has no text; the block type alone marks the break.
        MarkdownBean bean = new MarkdownBean("thematic_break", "");
        blocks.add(bean);
        z0(rule);
    }

    /**
     * 段落
     *
     * @param paragraph 段落容器
     */
    @Override
    public final void w0(Paragraph paragraph) {
        // 跳过列表内部的段落（由列表节点统一处理）
        Node parent = paragraph.getParent();
        // Returns early for list-item paragraphs, so their text is not emitted twice (addListItems
        // already includes it).
        if (parent instanceof ListItem) {
            z0(paragraph);
            return;
        }

        // 检查段落是否包含图片节点
        if (containsImage(paragraph)) {
            // ===== 段落含图片，拆分为 image + paragraph 块 =====
            // 逐个遍历段落的 inline 子节点
            // 文字节点累积到 textBuffer，直到遇到图片节点时刷出一个段落块
            Node child = paragraph.getFirstChild();
            // Collects text between images. Each flush is trimmed, so "see ![a](x) here" yields
            // paragraph "see", then an image block, then paragraph "here".
            StringBuilder textBuffer = new StringBuilder();

            while (child != null) {
                // Only direct Image children split the paragraph. An image nested in emphasis is
                // detected by containsImage but goes through inlineToMarkdown below as part of the
                // text.
                if (child instanceof Image) {
                    // 遇到图片节点：先刷出累积的文字段落
                    if (textBuffer.length() > 0) {
                        blocks.add(new MarkdownBean("paragraph", textBuffer.toString().trim()));
                        textBuffer.setLength(0);
                    }
                    // 处理图片节点，生成 image 块
                    t0((Image) child);
                } else if (child instanceof Text) {
                    // 普通文字节点，累积到 textBuffer
                    textBuffer.append(((Text) child).getLiteral());
                } else {
                    // 其他 inline 节点（加粗/链接/行内代码等），转为 Markdown 文本
                    String inline = MarkdownUtils.inlineToMarkdown(child);
                    textBuffer.append(inline);
                }
                child = child.getNext();
            }

            // 刷出剩余的文字段落
            if (textBuffer.length() > 0) {
                // Trailing text after the last image. An image at the very end leaves the buffer
                // empty, so no empty paragraph is added.
                blocks.add(new MarkdownBean("paragraph", textBuffer.toString().trim()));
            }
        } else {
            // 提取段落内所有 inline 节点的 Markdown 文本
            String inlineText = MarkdownUtils.inlineToMarkdown(paragraph);
            // 整段完全匹配时视为查询语句
            if (MarkdownUtils.mentionPattern.matcher(inlineText).matches()) {
                // 是查询语句，生成 query 块
                MarkdownBean queryBean = new MarkdownBean("query", inlineText);
                // The whole paragraph text must match mentionPattern; a partial match stays an
                // ordinary paragraph.
                blocks.add(queryBean);
            } else {
                // 普通段落，生成 paragraph 块
                MarkdownBean bean = new MarkdownBean("paragraph", inlineText);
                blocks.add(bean);
            }
            z0(paragraph);
        }
    }

    /**
     * 围栏代码块
     *
     * @param code 围栏代码块节点
     */
    @Override
    public final void r0(FencedCodeBlock code) {
        // Level 1 when the fence has an info string such as a language name, otherwise 0; the info
        // text itself is not stored.
        MarkdownBean bean = new MarkdownBean("fenced_code", code.getLiteral());
        String info = code.getInfo();
        if (info == null || info.isEmpty()) bean.setLevel(0);
        else bean.setLevel(1);
        blocks.add(bean);
    }

    /**
     * 有序列表
     *
     * @param list 有序列表节点
     */
    @Override
    public final void v0(OrderedList list) {
        // 有序列表：每项独立成块，带序号
        addListItems(list, "ordered_list");
        // Each item becomes its own block, with its number stored in the level.
        z0(list);
    }

    /**
     * 无序列表
     *
     * @param list 无序列表节点
     */
    @Override
    public final void q0(BulletList list) {
        // 无序列表：每项独立成块
        addListItems(list, "bullet_list");
        // Each item becomes its own block; the level is left unset unless the item is a to-do.
        z0(list);
    }

    /**
     * 标题
     *
     * @param heading 标题节点
     */
    @Override
    public final void s0(Heading heading) {
        // Level is the commonmark heading depth, 1 to 6.
        MarkdownBean bean = new MarkdownBean("heading", MarkdownUtils.inlineToMarkdown(heading));
        int level = heading.getLevel();
        bean.setLevel(level);
        blocks.add(bean);
        z0(heading);
    }

    /**
     * 表格：整体序列化为标准 Markdown 表格文本，生成一个 table 块
     *
     * @param document 表格块
     */
    @Override
    public final void p0(CustomBlock document) {
        // Only GFM tables are serialised here; other custom blocks go straight to z0.
        if (!(document instanceof TableBlock)) {
            z0(document);
            return;
        }
        StringBuilder tableMarkdown = new StringBuilder();
        // 遍历表格各部分
        Node value = document.getFirstChild();
        // False until the first row is written, so the "---" alignment row follows the first row
        // only, whether it comes from the head or the body.
        boolean isHeader = false;
        while (value != null) {
            // Table children are sections such as the head and body; rows are read from inside
            // each section.
            Node sub = value.getFirstChild();
            while (sub != null) {
                if (sub instanceof TableRow) {
                    TableRow row = (TableRow) sub;
                    // 每行以换行符分隔（第一行前不加换行）
                    if (tableMarkdown.length() > 0) {
                        tableMarkdown.append('\n');
                    }
                    tableMarkdown.append('|');
                    // 遍历单元格
                    Node cell = row.getFirstChild();
                    while (cell != null) {
                        tableMarkdown.append(' ');
                        // 获取单元格的 inline 文本
                        String cellText = MarkdownUtils.inlineToMarkdown(cell);
                        // 转义 | 字符（避免被误认为列分隔符）
                        cellText = cellText.trim().replace("|", "\\|");
                        // Cells are trimmed and pipes are escaped, so a cell "a|b" is written as
                        // "a\|b" and does not split the column.
                        tableMarkdown.append(cellText);
                        // Every cell ends with " | ", so a two-cell row reads "| a | b | ". The
                        // final trim removes only the trailing space of the last line.
                        tableMarkdown.append(" | ");

                        cell = cell.getNext();
                    }
                    // 在第一行之后插入对齐行
                    if (!isHeader) {
                        // The column count comes from the first row. With 2 columns the alignment
                        // row is "| --- |  --- | ".
                        int colCount = 0;
                        Node countCell = row.getFirstChild();
                        while (countCell != null) {
                            colCount++;
                            countCell = countCell.getNext();
                        }
                        tableMarkdown.append('\n');
                        tableMarkdown.append('|');
                        for (int i = 0; i < colCount; i++) {
                            tableMarkdown.append(" --- | ");
                        }
                        isHeader = true;
                    }
                }
                sub = sub.getNext();
            }
            value = value.getNext();
        }
        // 将表格整体存入单个 table 块
        if (tableMarkdown.length() > 0) {
            // A table with no rows adds no block.
            MarkdownBean bean = new MarkdownBean("table", tableMarkdown.toString().trim());
            blocks.add(bean);
        }
    }

    /**
     * 判断一个节点的子孙中是否包含图片节点。
     */
    public static boolean containsImage(Node paragraph) {
        // Depth-first search through all descendants; it returns true on the first Image found.
        Node child = paragraph.getFirstChild();
        while (child != null) {
            if (child instanceof Image) {
                return true;
            }
            // 递归检查嵌套节点（如 emphasis 内包含图片）
            if (containsImage(child)) {
                return true;
            }
            child = child.getNext();
        }
        return false;
    }

    /**
     * 将有序/无序列表的每个列表项独立成一个块。
     *
     * @param listNode 列表容器节点
     * @param blockType 列表类型，"ordered_list" 或 "bullet_list"
     */
    public final void addListItems(Node listNode, String blockType) {
        int index = 1;
        // Assumes every child of a list node is a ListItem; any other child type would throw
        // ClassCastException.
        ListItem item = (ListItem) listNode.getFirstChild();
        while (item != null) {
            // 提取列表项内的文本内容
            String itemText = MarkdownUtils.inlineToMarkdown(item).trim();
            // 检查是否为待办事项：以 [ ] 或 [x] 开头
            if (itemText.matches("^\\[[ xX]\\].*")) {
                // 已勾选时 level 为 1
                boolean done = itemText.startsWith("[x]") || itemText.startsWith("[X]");
                // 去掉开头的复选框标记
                String content = itemText.substring(3).trim();

                MarkdownBean bean = new MarkdownBean("todo", content);
                bean.setLevel(done ? 1 : 0);
                blocks.add(bean);
            } else {
                // 普通列表项
                MarkdownBean bean = new MarkdownBean(blockType, itemText);
                // 对于有序列表，用 level 存储序号
                if ("ordered_list".equals(blockType)) {
                    bean.setLevel(index);
                }
                blocks.add(bean);
            }
            index++;
            item = (ListItem) item.getNext();
        }
    }
}
