/*
 * Shows one emotion entry received as the "bean" intent extra. The detail view shows its text,
 * tags, relative date, an image pager with dots, @-mentioned contacts, a linked bill and a linked
 * evaluation, plus a comment list and an input box. onCreate registers with EventBus, and
 * onDestroy removes that registration. An "edit" event re-queries comments. A folder-selection
 * event copies the entry's images into the local android_file table in one transaction, then
 * re-queries the entry. Comments are sent from the send button or the keyboard's send action, and
 * each built comment goes to presenter.updateComment.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.MultiTypeItemAdapter;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import app.emotion.remote.EmotionRepository;
import app.holder.EmotionDetailBinding;
import app.localdata.LocalDataUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.d_2;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EmotionCommentBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import model.EmotionChangedEvent;
import model.FolderSelectedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.helpers.g_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionDetailActivity extends AppCompatActivity
  {
  //region 成员变量
  public static final int DEFAULT_MODE = 0;
  public EmotionDetailBinding binding;
  /**
   * Set once in onCreate, then read by bindData, sendComment and both event handlers.
   */
  public EmotionBean emotion;  // 从Intent接收的情绪数据
  /**
   * Set only in bindData, and only when the entry has an evaluate id and the lookup returns a
   * result; otherwise it stays null.
   */
  public EvaluateBean evaluate;
  public MultiTypeItemAdapter commentAdapter;
  public EmotionRepository presenter;
  //endregion

  @Override
  public final void onCreate(Bundle savedInstanceState)
    {
    super.onCreate(savedInstanceState);

    // Registered before the views exist, so the two @Subscribe handlers may run on the main thread
    // any time until onDestroy.
    EventBus.getDefault().register(this);

    // region 设置状态栏
    ImmersionBar immersionBar = ImmersionBar.with(this);

    boolean isDark = HabitUtils.isNightMode(getApplicationContext());
    immersionBar.statusBarDarkFont(!isDark);

    immersionBar.init();
    //endregion

    // 初始化视图绑定
    binding = EmotionDetailBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // 初始化仓库
    presenter = d_2.createEmotionProvider(getApplicationContext());

    // 获取传递过来的Emotion对象
    emotion = (EmotionBean) getIntent().getSerializableExtra("bean");

    // 设置ViewPager2和适配器
    EmotionDetailCallback emotionDetailCallback=new EmotionDetailCallback(this);
    // The pager pages through the entry's image list. bindData later hides the whole image area
    // when that list is empty.
    ImageAdapter adapter =
        new ImageAdapter(this, emotion.getImages(),emotionDetailCallback
            );
    binding.viewPager.setAdapter(adapter);

    // 初始化Dots Indicator
    binding.dotsIndicator.attachTo(
        binding.viewPager);

    // 设置评论RecyclerView
    binding.commentList.setLayoutManager(
        new LinearLayoutManager(getApplicationContext()));
    commentAdapter = new MultiTypeItemAdapter(5);
    binding.commentList.setAdapter(commentAdapter);

    // 绑定数据
    bindData();

    presenter.deleteComment(new EmotionDetailCallback2(this,0), emotion.getId());

    // ------------设置点击监听器------------
    // 关闭Activity
    HabitUtils.clicksOf(binding.closeButton)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(new EmotionDetailActionHandler(this, 0));

    // 更多操作
    HabitUtils.clicksOf(binding.moreButton)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(new EmotionDetailActionHandler(this, 1));

    // 搜索
    HabitUtils.clicksOf(binding.searchButton)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(new EmotionDetailActionHandler(this, 2));

    HabitUtils.clicksOf(binding.pointButton)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(new EmotionDetailActionHandler(this, 3));

    // 发送评论按钮
    HabitUtils.clicksOf(binding.sendButton)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(new EmotionDetailActionHandler(this, 4));

    // 键盘发送键发送评论
    binding.commentInput.setOnEditorActionListener((v, actionId, event)->
      {
      // The keyboard send action reuses sendComment. Returning true consumes it, and any other
      // action returns false so default handling still applies.
      if(actionId == EditorInfo.IME_ACTION_SEND)
        {
        sendComment();
        return true;
        }
      return false;
      });
    SearchTextWatcher textWatcher = new SearchTextWatcher(this, 2);
    binding.commentInput.addTextChangedListener(textWatcher);
    }

  // region 反向通知

  /**
   * 处理编辑事件，刷新详情
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EmotionChangedEvent event)
    {
    if(event.action.equals("edit"))
      presenter.queryCommentsByEmotion(new EmotionDetailCallback2(this,1),emotion.getId());
    }

  /**
   * 处理文件夹选择结果事件
   * 流程：将图片记录插入到所选文件夹，描述为当前内容
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FolderSelectedEvent event)
    {
    // The two lists stay parallel: both are appended together, and only for non-empty paths, so
    // index i in each refers to the same image.
    List<String> imagePaths = new ArrayList<>();  // 存储处理后的图片路径
    List<String> actualTime = new ArrayList<>();  // 存储图片的实际时间

    // 1. 收集并验证所有图片路径
    for(String url : emotion.getImages())
      {
      // 解析图片路径
      String imagePath = com.quasavik.mylibrary.data.AppDataUtils.resolveRemoteUrl(getApplicationContext(),
                                                    url);

      // 跳过空路径
      if(TextUtils.isEmpty(imagePath))
        continue;

      // 2. 获取图片的实际时间
      File imageFile = AppDataUtils.getFileInFilesDir(getApplicationContext(),
                                                      imagePath);
      // The Uri is parsed from a plain file path rather than a content Uri before being handed to
      // getDateTaken.
      Uri uri = Uri.parse(imageFile.getAbsolutePath());
      String date = FileManagerActivity.getDateTaken(this, uri);
      actualTime.add(date);
      imagePaths.add(imagePath);  // 添加到有效图片列表
      }

    // One timestamp is shared by created_time and modified_time on every inserted row.
    String currentTime = AppUtils.now();


    SQLiteOpenHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // setTransactionSuccessful is reached only if every insert succeeds. endTransaction in finally
    // then commits all rows or rolls all back. On an exception the method returns early and skips
    // the re-query at 416, but finally still closes the helper.
    try
      {
      db.beginTransaction();

      for(int i = 0; i < imagePaths.size(); i++)
        {
        // 46 is the character code of '.', so this finds the last dot. "a/b.c.jpg" becomes
        // "a/b.c", and a path with no dot is kept whole.
        int dotIndex = imagePaths.get(i).lastIndexOf(46);
        String formattedName = (dotIndex != -1) ? imagePaths.get(i).substring(
            0,
            dotIndex) : imagePaths.get(i);

        // 执行SQL插入
        db.execSQL("INSERT INTO android_file (name, folder_id, path_name, created_time, " +
                       "modified_time, actual_time, description) VALUES (?, ?, ?, ?, ?, ?, ?)",
                   new Object[]{ formattedName,
                       event.folderId,
                       imagePaths.get(i),
                       currentTime,
                       currentTime,
                       actualTime.get(i),
                       emotion.getContent() });
        }
      db.setTransactionSuccessful();
      } catch(Exception e)
      {
      e.printStackTrace();
      return;
      } finally
      {
      db.endTransaction();
      dbHelper.close();
      }

    // Runs only after a committed insert, so the callback (code 16) sees the updated state.
    presenter.queryEmotionById(new ActivityCallback2(this,16),emotion.getId());
    }
  //endregion

  //region 绑定数据
  /**
   * 绑定数据到视图
   */
  public final void bindData()
    {
    // 设置标题
    binding.titleText.setText(emotion.getContent());

    // 设置标签
    binding.tagText.setText(convertTagsToDisplay(emotion.getTags()));
    binding.tagText.setVisibility(
        emotion.getTags().isEmpty() ? View.GONE : View.VISIBLE);

    // 设置日期
    binding.dateText.setText("编辑于 " + AppUtils.formatRelativeTime(
        emotion.getDate()));

    // 设置更多按钮
    String userId = emotion.getUserId();
    // More actions appear when the entry has no user id or its user id equals the configured cloud
    // user id, and are hidden for anyone else's entry.
    binding.moreButton.setVisibility(
        TextUtils.isEmpty(userId) || userId.equals(
            AppPreferences.getCloudSupabaseConfig(this).userId) ?
            View.VISIBLE :
            View.GONE);

    // --------------关联联系人显示--------------
    String content = emotion.getContent();
    // Matches '@' followed by a run of non-whitespace. For "hi @x1 and @y2." the names found are
    // "x1" and "y2.", since punctuation is kept.
    String regex = "@\\S+";
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(content);
    boolean isExistCall = matcher.find();
    ArrayList<String> rnames = new ArrayList<>();
    boolean exist = false;
    if(isExistCall)
      {
      // The find() at 451 already consumed the first match; reset rewinds the matcher so the loop
      // collects that one too.
      matcher.reset();
      while(matcher.find())
        {
        // 提取@符号后的内容
        String found = content.substring(matcher.start() + 1, matcher.end());
        rnames.add(found);
        }
      }

    if(!rnames.isEmpty()) // 如果存在@符号
      {
      List<ContactBean> contacts = com.quasavik.mylibrary.data.AppDataUtils.findContactsByNames(
          getApplicationContext(),
          rnames);
      if(!contacts.isEmpty())
        {
        // With several matches the first contact's name is shown with the count, so three contacts
        // give "<first name> 等3人".
        if(contacts.size()>1) // 如果存在多个所@联系人
          binding.contactNameText.setText(contacts.get(0).getName()+" 等"+contacts.size()+"人");
        else
          binding.contactNameText.setText(contacts.get(0).getName());

        if(contacts.get(0).getPhoto().startsWith("android://"))
          {
          // Center crop first, then 5 dp rounded corners converted to pixels.
          RequestOptions options1 = new RequestOptions().transform(
              new com.bumptech.glide.load.resource.bitmap.CenterCrop(),new com.bumptech.glide.load.resource.bitmap.RoundedCorners(
              app.net.AppUtils.dpToPx(getApplicationContext(),5.0F)));
          Glide.with(getApplicationContext())
              .load(AppDataUtils.getFileInFilesDir(getApplicationContext(),contacts.get(0).getPhoto().substring(10)).getAbsolutePath())
              .apply(options1)
              .into(binding.contactCover);
          binding.contactCover.setVisibility(View.VISIBLE);
          }
        else
          binding.contactCover.setVisibility(View.GONE);

        // Only a successful contact lookup sets this flag; a mention with no matching contact
        // leaves the contact row hidden.
        exist=true;
        }
      }

    BillPayBean bill=null;
    if(!TextUtils.isEmpty(emotion.getBillId()))
      {
      bill = LocalDataUtils.queryBillPayById(getApplicationContext(),emotion.getBillId());
      if(bill!=null)
        {
        // Type "0" shows as an amount with a minus sign in red. Any other type shows with a plus
        // sign in green.
        if(bill.getType().equals("0"))
          {
          binding.billText.setText("- "+bill.getPrice());
          binding.billText.setTextColor(getColor(R.color.color_red));
          }
        else
          {
          binding.billText.setText("+ "+bill.getPrice());
          binding.billText.setTextColor(getColor(R.color.color_green));
          }
        }
      }

    // If neither a contact nor a bill exists, infoLayout keeps its layout default. If only one
    // exists, the other row and the divider are hidden.
    if(exist || bill!=null) // 如果关联联系人或者账单
      {
      binding.infoLayout.setVisibility(View.VISIBLE);
      if(!exist)
        {
        binding.contactLayout.setVisibility(View.GONE);
        binding.lineView.setVisibility(View.GONE);
        }
      if(bill==null)
        {
        binding.billLayout.setVisibility(View.GONE);
        binding.lineView.setVisibility(View.GONE);
        }
      }

    // 关联评价
    if(!TextUtils.isEmpty(emotion.getEvaluateId()))
      {
      // The evaluate row becomes visible only when a matching record is found.
      evaluate = g_2.getEvaluateById(getApplicationContext(),emotion.getEvaluateId());
      if(evaluate!=null)
        {
        binding.evaluateLayout.setVisibility(View.VISIBLE);
        binding.evaluateText.setText(evaluate.getName());
        }
      }
    //------------------------------------

      // 显示图片区域
    binding.imageLayout.setVisibility(
        emotion.getImages().isEmpty() ? View.GONE : View.VISIBLE);

    // 控制圆点指示器的可见性
    // 只有当图片数量大于1时才显示指示器
    binding.dotsIndicator.setVisibility(
        emotion.getImages().size() <= 1 ? View.GONE : View.VISIBLE);
    }

  /**
   * 将逗号分隔的标签转换为"#标签"形式的显示文本
   */
  private static String convertTagsToDisplay(String tags)
    {
    // Null or empty input gives "". For "a, ,b", split yields "a", " " and "b"; the blank piece is
    // skipped, giving "#a #b".
    if(tags == null || tags.isEmpty())
      return "";
    StringBuilder builder = new StringBuilder();
    for(String tag : tags.split(","))
      {
      if(!tag.trim().isEmpty())
        {
        // A separating space is added before every tag except the first.
        if(builder.length() > 0)
          builder.append(" ");
        builder.append("#");
        builder.append(tag.trim());
        }
      }
    return builder.toString();
    }
  //endregion

  //region 发送评论
  public final void sendComment() {
    // Whitespace-only input counts as empty after trimming, so focus returns to the box and
    // nothing is sent.
    String input = CommonHelper.getTrimmedText(binding.commentInput);

    // 1. 如果输入为空，不发送
    if (TextUtils.isEmpty(input)) {
      binding.commentInput.requestFocus();
      return;
    }

    // 2. 隐藏键盘


    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // getSystemService may return null, so hiding the keyboard is skipped in that case.
    if (imm != null) {
      imm.hideSoftInputFromWindow(binding.commentInput.getWindowToken(), 0);
    }

    // 3. 处理输入
    EmotionCommentBean emotionCommentBean=new EmotionCommentBean();
    emotionCommentBean.setEmotionId(emotion.getId());
    // Parent and reply ids are set to 0, the image url to "", and one timestamp serves as both
    // created and updated time.
    emotionCommentBean.setParentId(0);
    emotionCommentBean.setReplyToCommentId(0);
    emotionCommentBean.setContent(input);
    emotionCommentBean.setImageUrl("");
    String date= AppUtils.now();
    emotionCommentBean.setCreatedAt(date);
    emotionCommentBean.setUpdatedAt(date);

    // 4. 提交评论数据
    presenter.updateComment(
        emotionCommentBean,
        new EmotionDetailCallback(this)
    );

    // 5. 清空输入框
    binding.commentInput.setText("");
  }
  //endregion

  @Override
  public final void onDestroy()
    {
    super.onDestroy();

    // 取消注册
    if(EventBus.getDefault().isRegistered(this))
      {
      EventBus.getDefault().unregister(this);
      }
    }
  }
