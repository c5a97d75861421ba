/*
 * Renders a matching question: each row pairs a left and a right item from the question's answer
 * map, and the user drags from a left circle to a right circle to link them. The constructor
 * builds the text rows and optional images. The first onDraw places one left and one right node
 * per row from the rows' laid-out positions and restores saved links; every later draw paints the
 * nodes and arrows. Touch events edit the shared matchedPairs and matchedNodes state.
 * getUserAnswer turns that state into "left-right" pairs sorted by left label, and hasAnswer
 * checks that every row is linked.
 */
package com.neusoft.ruidao.course.question;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.Question;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 触屏互动
 * 
 */
public class MatchQuestionView extends QuestionView {
    private Context context;
    private Question question;
    /**
     * One row per answer-map entry, in key iteration order: column 0 holds the left node and
     * column 1 the right node. layoutNodes fills it, so the entries stay null until the first
     * draw.
     */
    private Point2D[][] nodes;
    /**
     * The two icons are decoded and scaled in layoutNodes. The arrow bitmaps keep their height,
     * and the body is stretched horizontally for each arrow.
     */
    private Bitmap nodeBitmap;
    private Bitmap selectedBitmap;
    private Bitmap arrowBody;
    private Bitmap arrowHead;
    private ImageView imageOne = null;
    private ImageView imageTwo = null;
    private LinearLayout analysisPanel = null;
    private TextView titleText = null;
    private TextView hintText = null;
    private float viewWidth = 0;
    private float viewHeight = 0;
    /**
     * Set once layoutNodes has placed the nodes, so layout runs only on the first draw.
     */
    private boolean initialized = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row layouts in the same order as the nodes rows; each row's tag holds
     * "leftLabel:rightLabel".
     */
    private ArrayList itemLayouts = new ArrayList();
    /**
     * Half the scaled selected icon's height. It centres icons on node coordinates and is passed
     * to GeometryUtil.isHit as the hit size.
     */
    private float offset = 0;
    private Matrix arrowMatrix = new Matrix();
    /**
     * Maps a left "label:text" string to the right "label:text" string shown in the same row; the
     * constructor replaces it with question.answerMap.
     */
    private Map pairMap = new LinkedHashMap();
    private boolean restoreEnabled = true;
    /**
     * User links, keyed by left node with the linked right node as value, so a left node carries
     * at most one link.
     */
    private HashMap matchedPairs = new HashMap();
    /**
     * Holds both ends of every link. findFreeNodeAt refuses these nodes, so a right node cannot be
     * linked twice.
     */
    private List matchedNodes = new ArrayList();
    /**
     * Label-to-node lookups, filled only when there is saved answer text to restore.
     */
    private HashMap rightNodeByText = new HashMap();
    private HashMap leftNodeByText = new HashMap();
    /**
     * True from a touch-down on a free left node until the next touch-up. Only while it is true do
     * moves draw a line and can a release create a link.
     */
    private boolean dragging = false;
    private LinearLayout container;
    private boolean readOnly;
    /**
     * Left node under the current drag; drawNodes compares it by identity to highlight it.
     */
    private Point2D dragStart;
    private Point2D dragEnd;
    /**
     * Latest move position, where the live arrow ends.
     */
    float touchX;
    float touchY;
    /**
     * Cleared at the start of every touch event and set again only by a move while dragging, so
     * the live arrow disappears once the finger lifts.
     */
    boolean drawingLine = false;
    private ImageLoader imageLoader;

    public MatchQuestionView(Context context, Question question, ImageLoader imageLoader, boolean readOnly) {
        super(context);
        this.context = context;

        this.question = question;
        this.imageLoader = imageLoader;
        
        this.readOnly = readOnly;
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(
                ResourceIds.getInstance().getTouchLineLayoutId(), this);
        container = (LinearLayout) findViewById(ResourceIds.getInstance()
                .getTouchLineLayoutContainerId());
        TextView indexText = (TextView) findViewById(ResourceIds.getInstance()
                .getTouchLineQuestionIndexId());
        TextView descriptionText = (TextView) findViewById(ResourceIds
                .getInstance().getTouchLineQuestionDescriptionId());
        indexText.setText(question.index + ". ");
        descriptionText.setText(question.text);
        // pairMap must be set here, because the nodes array is sized from it and bindQuestion
        // iterates it.
        this.pairMap = question.answerMap;

        // Allocates a pairMap.size() by 2 array of nulls; e.g. 4 pairs give nodes[4][2].
        this.nodes = ((Point2D[][]) Array.newInstance(Point2D.class,
                new int[] { pairMap.size(), 2 }));

        bindQuestion(context, question, readOnly);

        // The layout was inflated into this view, making it a view group, which skips onDraw
        // unless this is cleared. Node layout and drawing both happen in onDraw.
        setWillNotDraw(false);
    }

    /**
     * Returns GeometryUtil.angleDegrees of the two legs; angleBetween adds it to or subtracts it
     * from a base angle.
     */
    private float distance(float x, float y) {
        return (float) GeometryUtil.angleDegrees(x, y);
    }

    /**
     * Builds one row: the left text sits at the left edge and is right-aligned, the right text
     * sits at the right edge and is left-aligned. Both are capped at the text max width and set to
     * ellipsize at the end.
     */
    private RelativeLayout createPairRow(String leftText, String rightText) {
        RelativeLayout pairLayout = new RelativeLayout(this.context);
        LinearLayout.LayoutParams pairParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The gap between rows also spaces the node circles, since each node's y is its row's
        // centre.
        pairParams.topMargin = this.context.getResources()
                .getDimensionPixelSize(ResourceIds.getInstance().getTouchLineVGapId());
        pairLayout.setLayoutParams(pairParams);

        TextView leftTextView = new TextView(this.context);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                this.context.getResources()
                        .getDimensionPixelSize(
                                ResourceIds.getInstance()
                                        .getTouchLineTextMaxWidthId()),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftTextView.setLayoutParams(leftParams);
        leftTextView.setGravity(Gravity.RIGHT);
        leftTextView.setEllipsize(TextUtils.TruncateAt.END);
        leftTextView.setText(leftText);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(
                ResourceIds.getInstance().getFontSize9Id()));
        leftTextView.setTextColor(Color.BLACK);

        TextView rightTextView = new TextView(this.context);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                this.context.getResources()
                        .getDimensionPixelSize(
                                ResourceIds.getInstance()
                                        .getTouchLineTextMaxWidthId()),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightTextView.setLayoutParams(rightParams);
        rightTextView.setGravity(Gravity.LEFT);
        rightTextView.setEllipsize(TextUtils.TruncateAt.END);
        rightTextView.setText(rightText);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(
                ResourceIds.getInstance().getFontSize9Id()));
        rightTextView.setTextColor(Color.BLACK);

        pairLayout.addView(leftTextView);
        pairLayout.addView(rightTextView);

        return pairLayout;
    }

    /**
     * Scans the nodes row by row and returns the first node hit by the point that has the expected
     * code. If that node is already a link end, it returns null at once instead of searching
     * further. No hit also gives null.
     */
    private Point2D findFreeNodeAt(float x, float y, int expectedCode) {
        for (int r = 0; r < this.nodes.length; ++r) {
            for (int c = 0; c < this.nodes[r].length; ++c) {
                Point2D node = this.nodes[r][c];
                boolean gotcha = GeometryUtil.isHit(node.coordX, node.coordY, offset, (int) x, (int) y, expectedCode);
                if ((gotcha) && (node.code == expectedCode))
                    return (this.matchedNodes.contains(node) ? null : node);
            }
        }
        return null;
    }

    /**
     * question.analysis is treated as comma-separated image URLs, and only the first two are
     * shown.
     */
    private void bindQuestion(Context context, Question question, boolean readOnly) {
        // 显示图片
        if (null != question.analysis && !question.analysis.equals("")) {
            // 有多个图片时是用逗号分隔的
            String[] imageUrls = question.analysis.split(",");
            imageOne = (ImageView) findViewById(ResourceIds.getInstance().getImage1Id());
            imageOne.setVisibility(View.VISIBLE);
            imageLoader.displayImage(imageOne, imageUrls[0]);
            if (imageUrls.length > 1) {
                imageTwo = (ImageView) findViewById(ResourceIds.getInstance()
                        .getImage2Id());
                imageTwo.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imageTwo, imageUrls[1]);
            }
        }
        // 显示文字
        for (String leftKey : (Set<String>) pairMap.keySet()) {
            // Key and value are "label:text". For example, key "A:Apple" with value "1:Red" gives
            // a row showing "A.Apple" and "1.Red", tagged "A:1". A part without a colon makes
            // split(":")[1] throw ArrayIndexOutOfBoundsException.
            String rightKey = (String) pairMap.get(leftKey);
            // 行标记：左标签:右标签
            String answerKey = leftKey.split(":")[0] + ":"
                    + rightKey.split(":")[0];
            // 界面渲染
            RelativeLayout pairRow = createPairRow(leftKey.split(":")[0] + "."
                    + leftKey.split(":")[1], rightKey.split(":")[0] + "."
                    + rightKey.split(":")[1]);
            pairRow.setTag(answerKey);
            itemLayouts.add(pairRow);
            // Appends after the existing children, so rows keep map order.
            container.addView(pairRow, container.getChildCount());
        }
        // Read-only mode shows the analysis panel: the correct-answer label formatted with
        // question.scoreText, and question.answerText as content.
        if (readOnly) {
            // 解析显示
            analysisPanel = (LinearLayout) findViewById(ResourceIds
                    .getInstance().getAnalyseLayoutId());
            analysisPanel.setVisibility(View.VISIBLE);
            titleText = (TextView) findViewById(ResourceIds
                    .getInstance().getAnalyseLabelId());
            titleText.setText(context.getString(ResourceIds.getInstance()
                    .getCorrectAnswerStringId(), question.scoreText));
            hintText = (TextView) findViewById(ResourceIds.getInstance()
                    .getAnalyseContentId());
            hintText.setText(question.answerText);
        }
    }

    /**
     * Linked ends and the current drag start use the selected icon, and every other node uses the
     * plain one. Subtracting offset centres each icon on its node's coordinates.
     */
    private void drawNodes(Canvas canvas) {
        for (int r = 0; r < this.nodes.length; ++r) {
            for (int c = 0; c < this.nodes[r].length; ++c) {
                Point2D node = this.nodes[r][c];
                if (this.matchedNodes.contains(node))
                    canvas.drawBitmap(this.selectedBitmap, node.coordX
                            - this.offset, node.coordY - this.offset,
                            this.paint);
                else if ((!this.drawingLine) || (this.dragStart != node))
                    canvas.drawBitmap(this.nodeBitmap, node.coordX - this.offset,
                            node.coordY - this.offset, this.paint);
                else
                    canvas.drawBitmap(this.selectedBitmap, node.coordX
                            - this.offset, node.coordY - this.offset,
                            this.paint);
            }
        }
        if (this.matchedPairs.size() > 0) {
            int preAlpha = paint.getAlpha();
            for (Point2D fromPoint : (Set<Point2D>) matchedPairs.keySet())
                drawArrow(canvas, fromPoint,
                        (Point2D) matchedPairs.get(fromPoint));
            paint.setAlpha(preAlpha);
        }
        // The live arrow runs from the drag start to the last move position; a Point2D is built
        // here only to carry those coordinates.
        if (drawingLine)
            drawArrow(canvas, dragStart, new Point2D((int) touchX, (int) touchY));
    }

    /**
     * Rotates the canvas about the start point by angleBetween, draws the body along the positive
     * x axis with the head at its end, then rotates back. Example: distance 200, head width 20 and
     * body width 10 give a body scale of 18; the body spans 0 to 180 and the head 180 to 200.
     */
    private void drawArrow(Canvas canvas, Point2D fromPoint, Point2D toPoint) {
        float distance = (float) GeometryUtil.distance(fromPoint.coordX,
                fromPoint.coordY, toPoint.coordX, toPoint.coordY);
        float angle = angleBetween(fromPoint, toPoint);
        canvas.rotate(angle, fromPoint.coordX, fromPoint.coordY);

        // setScale replaces the whole matrix, so nothing carries over from the previous arrow.
        arrowMatrix.setScale((distance - arrowHead.getWidth())
                / arrowBody.getWidth(), 1.0F);
        arrowMatrix.postTranslate(fromPoint.coordX, fromPoint.coordY
                - arrowBody.getHeight() / 2.0F);
        canvas.drawBitmap(arrowBody, arrowMatrix, paint);
        canvas.drawBitmap(arrowHead, fromPoint.coordX + distance
                - arrowHead.getWidth(), fromPoint.coordY - arrowBody.getHeight()
                / 2.0F, paint);
        canvas.rotate(-angle, fromPoint.coordX, fromPoint.coordY);
    }

    /**
     * Looks up the partner before the map entry is removed, because that entry is the only record
     * of which right node belongs to this left node.
     */
    private void removePair(Point2D node) {
        this.matchedNodes.remove(node);
        this.matchedNodes.remove(this.matchedPairs.get(node));
        this.matchedPairs.remove(node);
    }

    /**
     * Returns the hit node only if it is the left end of an existing link. A hit on any other node
     * with that code returns null without searching further.
     */
    private Point2D findMatchedNodeAt(float x, float y, int expectedCode) {
        for (int r = 0; r < this.nodes.length; ++r) {
            for (int c = 0; c < this.nodes[r].length; ++c) {
                Point2D node = this.nodes[r][c];
                boolean gotcha = GeometryUtil.isHit(node.coordX, node.coordY,
                        offset, (int) x, (int) y, expectedCode);
                if ((gotcha) && (node.code == expectedCode))
                    return (this.matchedPairs.keySet().contains(node) ? node
                            : null);
            }
        }
        return null;
    }

    /**
     * Callers pass a free left node and a free right node, which keeps matchedPairs and
     * matchedNodes consistent.
     */
    private void addPair(Point2D startNode, Point2D endNode) {
        this.matchedPairs.put(startNode, endNode);
        this.matchedNodes.add(startNode);
        this.matchedNodes.add(endNode);
    }

    /**
     * Runs on the first draw, once the rows have a top and bottom. It treats the view as a square
     * of the smaller side, scales the icons, and puts a left and a right node at each row's
     * vertical centre. It then restores saved links from question.imageUrls.
     */
    private void layoutNodes() {
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        float offsetX = 0.0F;
        // Example: an 800 by 600 view gives offsetX 100, and both sides become 600.
        if (this.viewWidth > this.viewHeight) {
            offsetX = (this.viewWidth - this.viewHeight) / 2.0F;
            this.viewWidth = this.viewHeight;
        } else {
            this.viewHeight = this.viewWidth;
        }
        this.nodeBitmap = BitmapFactory.decodeResource(getResources(),
                ResourceIds.getInstance().getSingleUnselectedIconId());
        this.selectedBitmap = BitmapFactory.decodeResource(getResources(),
                ResourceIds.getInstance().getSingleSelectedIconId());
        this.arrowBody = BitmapFactory.decodeResource(getResources(),
                ResourceIds.getInstance().getLocusLineDrawableId());
        this.arrowHead = BitmapFactory.decodeResource(getResources(),
                ResourceIds.getInstance().getLocusLineArrowDrawableId());

        float base = this.viewWidth;
        if (this.viewWidth > this.viewHeight)
            base = this.viewHeight;
        float step = base % 16.0F / 2.0F;
        float left = offsetX + step + step;
        // Scales the icons to width base/15; e.g. base 600 with a 20 px selected icon gives scale
        // 2, so the icons become 40 px.
        float scale = 1.0F * (base / 30.0F * 2.0F) / this.selectedBitmap.getWidth();
        this.nodeBitmap = ChatHandler.scaleBitmap(this.nodeBitmap, scale);
        this.selectedBitmap = ChatHandler.scaleBitmap(this.selectedBitmap, scale);
        for (int i = 0; i < this.itemLayouts.size(); ++i) {
            String leftTag = (String) ((RelativeLayout) this.itemLayouts.get(i)).getTag();
            String leftLabel = leftTag.split(":")[0];
            String rightLabel = leftTag.split(":")[1];
            Point2D[] points = this.nodes[i];
            // Left node x is the text max width plus the text-to-circle gap, measured from the
            // view's left edge.
            float x = this.context.getResources()
                    .getDimensionPixelSize(ResourceIds.getInstance().getTouchLineTextMaxWidthId())
                    + this.context.getResources().getDimensionPixelSize(
                            ResourceIds.getInstance().getTouchLineTextCircleGapId());
            int bottom = ((RelativeLayout) this.itemLayouts.get(i)).getBottom();
            // The division is on ints before the float conversion: top 10 and bottom 41 give 25,
            // not 25.5.
            float cy = (((RelativeLayout) this.itemLayouts.get(i)).getTop() + bottom) / 2;
            int firstCode = Point2D.FIRST_CODE;
            points[0] = new Point2D(x, cy, firstCode, leftLabel);
            Point2D[] points1 = this.nodes[i];
            // Right node x uses the circle gap resource in place of the text-to-circle gap.
            float x1 = this.context.getResources()
                    .getDimensionPixelSize(ResourceIds.getInstance().getTouchLineTextMaxWidthId())
                    + this.context.getResources().getDimensionPixelSize(
                            ResourceIds.getInstance().getTouchLineCircleGapId());
            int bottom1 = ((RelativeLayout) this.itemLayouts.get(i)).getBottom();
            float cy1 = (((RelativeLayout) this.itemLayouts.get(i)).getTop() + bottom1) / 2;
            int secondCode = Point2D.SECOND_CODE;
            points1[1] = new Point2D(x1, cy1, secondCode, rightLabel);

            // The label maps are filled only when saved answer text exists, since only the restore
            // below reads them.
            if ((this.restoreEnabled) && (question.imageUrls != null)
                    && (!question.imageUrls.equals(""))) {
                this.leftNodeByText.put(leftLabel, this.nodes[i][0]);
                this.rightNodeByText.put(rightLabel, this.nodes[i][1]);
            }
        }
        // offset depends on the scaled icon, so it is set after scaling.
        this.offset = this.selectedBitmap.getHeight() / 2;
        this.initialized = true;

        // 恢复已保存的连线，格式为 左-右,左-右
        if ((this.restoreEnabled) && (question.imageUrls != null)
                && (!question.imageUrls.equals(""))) {
            // Example: "A-1" links the left node labelled A to the right node labelled 1.
            // getUserAnswer writes the same format.
            String[] pairs = question.imageUrls.split(",");
            for (int i = 0; i < pairs.length; ++i) {
                String leftLabel = pairs[i].split("-")[0];
                String rightLabel = pairs[i].split("-")[1];
                matchedPairs.put((Point2D) this.leftNodeByText.get(leftLabel),
                        (Point2D) this.rightNodeByText.get(rightLabel));
                this.matchedNodes.add((Point2D) this.leftNodeByText.get(leftLabel));
                this.matchedNodes.add((Point2D) this.rightNodeByText.get(rightLabel));
            }
        }
    }

    /**
     * Sorts the link entries by left label so the answer text does not depend on HashMap order.
     */
    private List getSortedPairs() {
        List entryList = new ArrayList(matchedPairs.entrySet());
        Collections.sort(entryList, new EntryKeyComparator(this));
        return entryList;
    }

    /**
     * 角度计算
     */
    public float angleBetween(Point2D startPoint, Point2D endPoint) {
        // Works in screen coordinates, where y grows downward: straight right gives 0, down 90,
        // left 180 and up 270, and equal points give 0. Off-axis cases start from a base angle and
        // add or subtract distance() of the two legs. Example: right-and-down starts at 0 and
        // adds, while right-and-up starts at 360 and subtracts.
        float angle = 0.0F;
        float fromX = startPoint.coordX;
        float fromY = startPoint.coordY;
        float toX = endPoint.coordX;
        float toY = endPoint.coordY;
        float newX = 0.0F;
        float newY = 0.0F;
        if (toX == fromX) {
            if (toY > fromY)
                angle = 90.0F;
            else if (toY < fromY)
                angle = 270.0F;
        } else if (toY == fromY) {
            if (toX > fromX)
                angle = 0.0F;
            else if (toX < fromX)
                angle = 180.0F;
        } else if (toX > fromX) {
            // The leg order passed to distance() differs between the right-side and left-side
            // branches.
            if (toY > fromY) {
                angle = 0.0F;
                newX = Math.abs(toY - fromY);
                newY = Math.abs(toX - fromX);
                angle += distance(newX, newY);
            } else if (toY < fromY) {
                angle = 360.0F;
                newX = Math.abs(toY - fromY);
                newY = Math.abs(toX - fromX);
                angle -= distance(newX, newY);
            }
        } else if (toX < fromX) {
            if (toY > fromY) {
                angle = 90.0F;
                newX = Math.abs(toX - fromX);
                newY = Math.abs(toY - fromY);
                angle += distance(newX, newY);
            } else if (toY < fromY) {
                angle = 270.0F;
                newX = Math.abs(toX - fromX);
                newY = Math.abs(toY - fromY);
                angle -= distance(newX, newY);
            }
        }

        return angle;
    }

    @Override
    protected void recycle() {
        // Must come after the view's last draw or touch, since both read the fields cleared here.
        context = null;
        paint = null;
        nodes = null;
        itemLayouts = null;
        nodeBitmap.recycle();
        nodeBitmap = null;
        selectedBitmap.recycle();
        selectedBitmap = null;
        arrowBody.recycle();
        arrowBody = null;
        arrowHead.recycle();
        arrowHead = null;
        arrowMatrix = null;
        container.removeAllViews();
        container = null;
        pairMap = null;
        matchedPairs = null;
        matchedNodes = null;
        rightNodeByText = null;
        leftNodeByText = null;
        dragStart = null;
        dragEnd = null;
        question = null;
        imageOne = null;
        imageTwo = null;
        analysisPanel = null;
        titleText = null;
        hintText = null;
    }

    @Override
    protected boolean hasAnswer() {
        // True only when the number of links equals the number of rows. Each left node holds at
        // most one link and each right node is used at most once.
        return pairMap.size() == this.matchedPairs.size() ? true : false;
    }

    @Override
    protected String getQuestionID() {
        return question.id;
    }

    @Override
    protected int getQuestionIndex() {
        return question.index;
    }

    @Override
    protected String getUserAnswer() {
        // Builds "A-1,B-2" from the sorted links: each entry adds "left-right," and the final
        // comma is cut off. No links give an empty string.
        String answer = "";
        List pairs = getSortedPairs();
        for (Iterator localIterator = pairs.iterator(); localIterator
                .hasNext();) {
            Map.Entry entry = (Map.Entry) localIterator.next();
            answer = answer + ((Point2D) entry.getKey()).label + "-"
                    + ((Point2D) entry.getValue()).label + ",";
        }
        if (!answer.equals(""))
            answer = answer.substring(0, answer.length() - 1);
        return answer;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Node layout waits for the first draw because row positions exist only after layout.
        if (!this.initialized)
            layoutNodes();
        drawNodes(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read-only views ignore input but still return true, consuming the gesture.
        if (!this.readOnly) {
            this.drawingLine = false;
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching a linked left node removes its link without starting a drag; a later
                // touch on the now-free node starts one.
                this.dragStart = findMatchedNodeAt(x, y, Point2D.FIRST_CODE);
                if (this.dragStart != null)
                    removePair(this.dragStart);
                else {
                    this.dragStart = findFreeNodeAt(x, y, Point2D.FIRST_CODE);
                    if (this.dragStart != null)
                        this.dragging = true;
                }

                break;
            case MotionEvent.ACTION_UP:
                // A link needs a drag that began on a free left node and a release over a free
                // right node; any other release just ends the drag.
                this.dragEnd = findFreeNodeAt(x, y, Point2D.SECOND_CODE);
                if ((this.dragging) && (this.dragEnd != null)
                        && (this.dragStart != null))
                    addPair(this.dragStart, this.dragEnd);
                this.dragStart = null;
                this.dragEnd = null;
                this.dragging = false;
                this.drawingLine = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.dragging) {
                    this.drawingLine = true;
                    this.touchX = x;
                    this.touchY = y;
                }
                break;
            default:
                break;
            }
            // Redraws after every event so highlights, arrows and removed links show at once.
            postInvalidate();
        }
        return true;
    }
}
