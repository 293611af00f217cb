/*
 * Shows the details of one live wallpaper, whose key arrives in the "lwp" intent extra, and lets
 * the user download, save, rate and comment on it. Network and file work runs on separate threads.
 * Each thread writes its results into this activity's fields (info, comments, userRate,
 * loginResult, the bitmaps and the error flags) and then posts one of the Runnable fields back
 * through runOnUiThread. loadDetail must fill info before showDetail, loadImages, download or
 * saveLwp run, since each of them reads keys from it. Downloads report byte progress through
 * uiHandler messages and stop early when the cancelled flag is set.
 */
package com.lannoren.android_launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as its own scroll listener for the comment list, so the scroll callbacks below decide when
 * loadMore fetches the next page.
 */
public class OSLWDetail extends Activity implements OnScrollListener  {
	Bitmap avatarBitmap;
	Bitmap previewBitmap;
	ImageView avatarView;
	ImageView previewView;
	/**
	 * Set by loadMore so that a second comment-fetch thread is not started while one is already in
	 * flight.
	 */
	boolean loading;
	View loaderView;
	View detailContainer;
	ScrollView detailView;
	/**
	 * Created once in onPostResume; the null check there keeps later resumes from starting another
	 * thread.
	 */
	private Thread backgroundThread;
	RatingBar myRating;
	TextView dmcaView;
	View installView;
	TextView noCommentView;
	/**
	 * False after onCreate and onResume, true after onStop.
	 */
	boolean paused;
	ListView commentList;
	CommentAdapter commentAdapter;
	boolean installed;
	View openDeleteView;
	View saveAsView;
	EditText saveAsText;
	View loginView;
	EditText loginUser;
	EditText loginPassword;
	View commentView;
	EditText commentText;
	View footerView;
	View footerLoader;
	/**
	 * Shared by loadDetail, loadComments and download, so each of them resets it before its own
	 * request.
	 */
	boolean networkError = false;
	boolean saveError = false;
	/**
	 * Set by cancelDownload and checked by the copy loop in saveContent before each chunk is
	 * written.
	 */
	boolean cancelled;
	ProgressDialog loginProgress = null;
	ProgressDialog progressDialog = null;
	/**
	 * Number of the next comment page to request, starting at 1; loadComments advances it only
	 * after a page parses without error.
	 */
	int page = 1;
	/**
	 * Stays -1 until a usercomments element with a total attribute is parsed; onScrollStateChanged
	 * treats a negative value as unknown and loads at once.
	 */
	int totalComments = -1;
	/**
	 * Each Runnable below holds this activity; the worker methods post the matching one through
	 * runOnUiThread once their fields are filled.
	 */
	Runnable detailUpdater = new DetailUpdateRunnable(this);
	private Runnable commentsLoader = new CommentsLoader(this);
	Runnable commentsUpdater = new CommentsUpdater(this);
	Runnable avatarUpdater = new DetailRefreshRunnable(this);
	Runnable downloadFinisher = new DownloadFinisher(this);
	Runnable refreshUpdater = new RefreshUpdater(this);
	Runnable loginUpdater = new LoginUpdater(this);
	Runnable loginTask = new LoginRunner(this);
	boolean destroyed;
	/**
	 * Null when the intent carries no extras.
	 */
	String lwpId;
	/**
	 * Flat string copy of the detail reply, keyed by tag name, rebuilt by loadDetail.
	 */
	Bundle info;
	ArrayList comments;
	/**
	 * Null when no user account is stored, and refreshDetail then leaves the user's own rating bar
	 * alone.
	 */
	Hashtable userRate;
	Hashtable loginResult;
	
	/**
	 * Clears cancelled before the worker starts, so a cancel from an earlier download cannot stop
	 * this one at once. Id 4 is the horizontal progress dialog built in onCreateDialog.
	 */
	static void startDownload(OSLWDetail detail) {
		detail.cancelled = false;
		new Thread(null, new DownloadRunner(detail), "MagnetoBackground").start();
		detail.showDialog(4);
	}
	
	/**
	 * Builds a fresh dialog on each call instead of going through onCreateDialog, so the message
	 * always carries the current name, e.g. the delete string, a space, the name, then " ?".
	 */
	static void confirmDelete(OSLWDetail detail) {
		AlertDialog dialog = new AlertDialog.Builder(detail)
		.setPositiveButton(android.R.string.ok, new DeleteLwpClickListener(detail))
		.setNegativeButton(android.R.string.cancel, new DetailNoOpClickListener(detail))
		.create();
		dialog.setMessage(detail.getString(R.string.delete) + " " + detail.info.getString("name") + " ?");
		dialog.setTitle(detail.getString(R.string.delete));
		dialog.setIcon(R.drawable.option);
		dialog.show();
	}
	
	/**
	 * Runs off the UI thread. It decodes the avatar and the preview, then fetches the user's own
	 * rating when an account is stored. An exception or OutOfMemoryError ends the steps early.
	 * avatarUpdater is still posted, and refreshDetail skips any bitmap or rating that stayed
	 * null.
	 */
	static void loadImages(OSLWDetail detail) {
		InputStream in = null;
		try {
			// Small screens get the thumbnail avatar, larger ones the big one
			in = Utils.openStream(Math.max(Config.screenHeight, Config.screenWidth) < 800
					? detail.info.getString("avatartbn") : detail.info.getString("avatarbig"));
			// The choice above uses the longer screen side. A 480x800 screen gives 800, which is
			// not below 800, so it loads avatarbig; a 320x480 screen gives 480 and loads
			// avatartbn. inPurgeable lets the system drop decoded pixels under memory pressure and
			// decode them again when they are drawn.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPurgeable = true;
			detail.avatarBitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			in = Utils.openStream(detail.info.getString("preview"));
			BitmapFactory.Options previewOpts = new BitmapFactory.Options();
			previewOpts.inPurgeable = true;
			detail.previewBitmap = BitmapFactory.decodeStream(in, null, previewOpts);
			// The rating lookup sends the wallpaper key and login[0] as the k and u query
			// parameters.
			String[] login = Utils.getUserAccount(detail);
			if(login != null) {
				detail.userRate = Utils.parseXml(Utils.openStream("http://www.lwpsite.example/lwp_phone_getuserrate.jsp?k="
						+ detail.info.getString("lwpkey") + "&u=" + login[0]));
			} else {
				detail.userRate = null;
			}
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		} finally {
			try { in.close();} catch (Exception e1) {}
		}
		// Sits outside the try, so the UI side is told in every outcome.
		detail.runOnUiThread(detail.avatarUpdater);
	}
	
	/**
	 * Runs on the download thread. A missing response or a status other than 200 sets
	 * networkError. A 200 whose body cannot be stored sets saveError, as does storage that is not
	 * writable. Any thrown exception counts as a network error. The finally block posts
	 * downloadFinisher in every case, so the UI side can always read the flags.
	 */
	static void download(OSLWDetail detail) {
		try {
			detail.networkError = false;
			detail.saveError = false;
			HttpResponse response = Utils.httpGet("http://" + detail.info.getString("host") + "/lwp_phone_download.jsp?k="
					+ detail.info.getString("lwpkey"));
			if(response == null || response.getStatusLine().getStatusCode() != 200) {
				detail.networkError = true;
			} else if(!Config.isStorageWritable() || !detail.saveContent(response.getEntity().getContent(), response.getEntity().getContentLength())) {
				detail.saveError = true;
			}
		} catch (Exception e) {
			detail.networkError = true;
		} finally {
			detail.runOnUiThread(detail.downloadFinisher);
		}
	}
	
	/**
	 * Only sets the flag. The copy loop in saveContent sees it before writing the next chunk,
	 * deletes the partial file and returns false.
	 */
	static void cancelDownload(OSLWDetail detail) {
		detail.cancelled = true;
	}
	
	// Moves the unpacked wallpaper and its preview from the temp folder into the saved folder
	static boolean saveLwp(OSLWDetail detail, String name) {
		// A null or empty name is stored as "no name".
		String title = name != null && name.length() != 0 ? name : "no name";
		String key = detail.info.getString("lwpkey");
		String previewName = key + ".p";
		// The preview is moved first and stored under the key plus ".p"; if either rename fails
		// the method returns false.
		if(new File(Config.tempDir + "/p.png").renameTo(new File(Config.lwpDir + "/" + previewName))) {
			String lwpPath = Config.lwpDir + "/" + key;
			if(new File(Config.tempDir + "/o.lwp").renameTo(new File(lwpPath))) {
				boolean added = Utils.addEntry(Config.installedFile, key, title);
				// When checkDir on the current-key file returns true, the addEntry result is
				// returned. Otherwise the key also goes to addKey, and its result is returned
				// instead of the addEntry result.
				if(Utils.checkDir(Config.currentKeyFile, false)) {
					return added;
				}
				return Utils.addKey(Config.currentKeyFile, key);
			}
		}
		return false;
	}
	
	/**
	 * Streams the comment XML with a pull parser. Each text node is stored under the lowercase
	 * name of the latest start tag. Each closing usercomment turns the collected username,
	 * comment, rate and ratetime into a UserComment appended to comments. The map is cleared per
	 * comment, so a field missing from one comment reads as null. Any exception, such as a
	 * non-numeric rate or total, stops parsing and returns false. Comments added before the
	 * failure stay in the list, and the stream is closed in every case.
	 */
	final boolean parseComments(InputStream in){
		String tag = "";
		boolean ret = true;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, null);
			Hashtable h = new Hashtable();
			while(parser.getEventType() != XmlPullParser.END_DOCUMENT){
				int evt = parser.getEventType();
				if(evt == XmlPullParser.START_TAG){
					tag = parser.getName();
					if("usercomments".equalsIgnoreCase(tag)) {
						// A missing or non-numeric total attribute makes parseInt throw, which
						// ends the parse with false.
						totalComments = Integer.parseInt(parser.getAttributeValue(null, "total"));
					}
				} else if(evt == XmlPullParser.TEXT) {
					h.put(tag.toLowerCase(), parser.getText());
				} else if(evt == XmlPullParser.END_TAG){
					if("usercomment".equalsIgnoreCase(parser.getName())) {
						comments.add(new UserComment((String)h.get("username"), (String)h.get("comment"), Integer.parseInt((String)h.get("rate")), (String)h.get("ratetime")));
						h.clear();
					}
				}
				parser.next();
			}
		} catch (Exception e) {
			ret = false;
		} finally {
			try { in.close();} catch (Exception e1) {}
		}
		return ret;
	}
	
	/**
	 * Copies the download to tmp.part in the temp folder in 1024-byte chunks, sending a progress
	 * message per chunk. It then unzips the archive there and succeeds only if o.lwp, p.png and
	 * n.txt all came out. It returns false when a folder check fails, on cancel, on any logged
	 * exception, or when an expected file is missing. fileSize is only forwarded in the messages;
	 * HttpEntity reports a negative length when it is unknown.
	 */
	final boolean saveContent(InputStream in, long fileSize) {
		boolean ret = true;
		FileOutputStream fos = null;
		try {
			if(Utils.checkDir(Config.lwpDir, true) && Utils.checkDir(Config.tempDir, true)){
				String dir = Config.tempDir;
				String tmpPath = dir + "/tmp.part";
				File file = new File(tmpPath);
				file.delete();
				fos = new FileOutputStream(file);
				byte[] buff = new byte[1024];
				int r, total = 0;
				// A read of 0 or -1 bytes ends the copy.
				while((r = in.read(buff)) > 0) {
					if(cancelled) {
						break;
					}
					fos.write(buff,  0,  r);
					total += r;
					// Each message carries type 1000 plus the total and current byte counts. After
					// three full chunks of a 5000-byte file it sends total 5000 and current 3072.
					// uiHandler is created with the activity, so handling happens on its thread
					// rather than the download thread.
					Message msg = uiHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putInt("type", 1000);
					data.putLong("total", fileSize);
					data.putLong("current", total);
					msg.setData(data);
					uiHandler.sendMessage(msg);
				}
				// Closed before unzipping so every written byte is in the file the unzip reads.
				fos.close();
				if(!cancelled) {
					// The three old outputs are deleted first, so leftovers from an earlier
					// download cannot pass the existence check below.
					File fo = new File(dir + "/o.lwp");
					fo.delete();
					fo = new File(dir + "/p.png");
					fo.delete();
					fo = new File(dir + "/n.txt");
					fo.delete();
					Utils.unzip(file.getAbsolutePath(), dir);
					file.delete();
					File check1 = new File(dir + "/o.lwp");
					File check2 = new File(dir + "/p.png");
					File check3 = new File(dir + "/n.txt");
					if(!check1.exists() || !check2.exists() || !check3.exists()){
						ret = false;
					}
				} else {
					// On cancel the partial file is removed and nothing is unzipped.
					ret = false;
					file.delete();
				}
			} else {
				ret = false;
			}
		} catch (Exception e) {
			Log.e("OSLW2.3.5", "OSLWDownload.saveContent exception:" + e.toString());
			ret = false;
		} finally {
			try { in.close();} catch (Exception ex) {}
			try { fos.close();} catch (Exception ex) {}
		}
		return ret;
	}
	
	/**
	 * Synchronized together with the loading flag, so two scroll callbacks cannot both start a
	 * fetch. The footer spinner is shown before the thread runs commentsLoader.
	 */
	final synchronized void loadMore(){
		if(!loading){
			loading = true;
			footerLoader.setVisibility(View.VISIBLE);
			Thread newThread = new Thread(null, commentsLoader, "MagentoBackground");
			newThread.start();
		}
	}
	
	static void startSave(OSLWDetail detail, String name) {
		new Thread(null, new SaveAsRunner(detail, name), "MagnetoBackground").start();
	}
	
	/**
	 * Runs on the UI thread after loadDetail succeeded. It swaps the loader for the detail
	 * container, binds the views from info and wires the click listeners. The review, open and
	 * delete controls show only when the key is already installed, the install control otherwise.
	 * Last it starts the image thread and inflates the dialog bodies and the list footer. These
	 * inflated views must exist before dialogs 3, 5 and 6 are first created, since onCreateDialog
	 * passes them to setView.
	 */
	static void showDetail(OSLWDetail detail) {
		detail.setTitle(detail.info.getString("name"));
		detail.loaderView.setVisibility(View.GONE);
		detail.detailContainer.setVisibility(View.VISIBLE);
		detail.installed = Utils.isInstalled(detail.info.getString("lwpkey"));
		detail.avatarView = (ImageView)detail.findViewById(R.id.avatar);
		TextView nameView = (TextView)detail.findViewById(R.id.lwpname);
		TextView ownerView = (TextView)detail.findViewById(R.id.lwpowner);
		TextView soundView = (TextView)detail.findViewById(R.id.lwpsound);
		TextView touchView = (TextView)detail.findViewById(R.id.lwptouch);
		TextView animateView = (TextView)detail.findViewById(R.id.lwpanimate);
		TextView usedView = (TextView)detail.findViewById(R.id.lwpused);
		TextView rateCountView = (TextView)detail.findViewById(R.id.lwpratecount);
		TextView slCountView = (TextView)detail.findViewById(R.id.lwpslcount);
		RatingBar ratingBar = (RatingBar)detail.findViewById(R.id.lwprating);
		try {
			// Average rating is ratepoint over ratecount, e.g. 45 over 10 gives 4.5 stars. A null
			// or non-numeric value throws and leaves the bar unchanged.
			ratingBar.setRating(Float.parseFloat(detail.info.getString("ratepoint"))
					/ Float.parseFloat(detail.info.getString("ratecount")));
		} catch (Exception e) {}
		detail.detailView = (ScrollView)detail.findViewById(R.id.detailview);
		detail.commentList = (ListView)detail.findViewById(R.id.commentview);
		detail.noCommentView = (TextView)detail.findViewById(R.id.nocomment);
		detail.dmcaView = (TextView)detail.findViewById(R.id.lwpdmca);
		detail.dmcaView.setText(Html.fromHtml("<a href=\"http://www.lwpsite.example/dmca_policy.jsp\">Copyright Infringement Notification</a>"));
		detail.dmcaView.setMovementMethod(LinkMovementMethod.getInstance());
		detail.commentList.setOnScrollListener(detail);
		Button aboutButton = (Button)detail.findViewById(R.id.lwpabout);
		Button commentButton = (Button)detail.findViewById(R.id.lwpcomment);
		Button fromOwnerButton = (Button)detail.findViewById(R.id.lwpfromowner);
		aboutButton.setOnClickListener(new ModeTabListener(detail, aboutButton, commentButton));
		commentButton.setOnClickListener(new TabSwitchListener(detail, aboutButton, commentButton));
		detail.avatarView.setOnClickListener(new UserStoreClickListener(detail));
		fromOwnerButton.setOnClickListener(new AuthorStoreClickListener(detail));
		View myReview = detail.findViewById(R.id.myreview);
		detail.myRating = (RatingBar)detail.findViewById(R.id.myrate);
		detail.myRating.setOnRatingBarChangeListener(new RatingChangeListener(detail));
		TextView descView = (TextView)detail.findViewById(R.id.lwpdesc);
		detail.previewView = (ImageView)detail.findViewById(R.id.lwppreview);
		detail.openDeleteView = detail.findViewById(R.id.butopendelete);
		detail.installView = detail.findViewById(R.id.butinstall);
		Button installButton = (Button)detail.findViewById(R.id.lwpinstall);
		Button openButton = (Button)detail.findViewById(R.id.lwpopen);
		Button editButton = (Button)detail.findViewById(R.id.lwpedit);
		Button shareButton = (Button)detail.findViewById(R.id.lwpshare);
		Button deleteButton = (Button)detail.findViewById(R.id.lwpdelete);
		detail.previewView.setOnClickListener(new WebPreviewClickListener(detail));
		installButton.setOnClickListener(new StoreLimitClickListener(detail));
		openButton.setOnClickListener(new LwpKeyClickListener(detail));
		editButton.setOnClickListener(new EditClickListener(detail));
		shareButton.setOnClickListener(new ShareClickListener(detail));
		deleteButton.setOnClickListener(new RateClickListener(detail));
		if(Config.hideEdit) {
			editButton.setVisibility(View.GONE);
		}
		nameView.setText(detail.info.getString("name"));
		String desc = detail.info.getString("description");
		descView.setText(desc == null || desc.length() <= 0 ? detail.getString(R.string.nodesc) : desc);
		ownerView.setText(detail.info.getString("username"));
		// Each feature label shows only when its value is exactly "1".
		soundView.setVisibility("1".equals(detail.info.getString("sound")) ? View.VISIBLE : View.GONE);
		touchView.setVisibility("1".equals(detail.info.getString("touch")) ? View.VISIBLE : View.GONE);
		animateView.setVisibility("1".equals(detail.info.getString("animate")) ? View.VISIBLE : View.GONE);
		// With the default locale's grouping, 1234567 shows as 1,234,567 in an English locale; a
		// missing or non-numeric use count shows 0.
		NumberFormat format = new DecimalFormat("#,###,###");
		int useCount = 0;
		try {
			useCount = Integer.parseInt(detail.info.getString("usecount"));
		} catch (Exception e) {}
		usedView.setText(format.format(useCount));
		rateCountView.setText(detail.info.getString("ratecount"));
		slCountView.setText(detail.info.getString("slcount"));
		if(detail.installed) {
			myReview.setVisibility(View.VISIBLE);
			detail.openDeleteView.setVisibility(View.VISIBLE);
			detail.installView.setVisibility(View.GONE);
		} else {
			myReview.setVisibility(View.GONE);
			detail.openDeleteView.setVisibility(View.GONE);
			detail.installView.setVisibility(View.VISIBLE);
		}
		// Started only after avatarView and previewView are assigned above, because refreshDetail
		// writes into them when the images arrive.
		new Thread(null, new ImageLoader(detail), "MagnetoBackground").start();
		LayoutInflater inflater = LayoutInflater.from(detail);
		detail.saveAsView = inflater.inflate(R.layout.savedlg, null);
		detail.saveAsText = (EditText)detail.saveAsView.findViewById(R.id.saveastext);
		detail.loginView = inflater.inflate(R.layout.login, null);
		detail.loginUser = (EditText)detail.loginView.findViewById(R.id.loginuser);
		detail.loginPassword = (EditText)detail.loginView.findViewById(R.id.loginpswd);
		detail.commentView = inflater.inflate(R.layout.postcomment, null);
		detail.commentText = (EditText)detail.commentView.findViewById(R.id.comment);
		detail.footerView = inflater.inflate(R.layout.loading, null);
		// The footer is added before setAdapter, which older ListView versions require. It also
		// counts in the list's item count, which is why the scroll callbacks subtract one.
		detail.commentList.addFooterView(detail.footerView);
		detail.footerLoader = detail.footerView.findViewById(R.id.loader);
		detail.commentAdapter = new CommentAdapter(detail);
		detail.commentList.setAdapter(detail.commentAdapter);
	}
	
	/**
	 * Requests comment page number page for this key. page advances only when parseComments
	 * succeeds, so a failed page is requested again next time. comments is replaced by a new list
	 * on each call, so it holds only the page just fetched. A null stream sets networkError, but a
	 * thrown exception does not. commentsUpdater is posted in every outcome.
	 */
	static void loadComments(OSLWDetail detail) {
		try {
			detail.networkError = false;
			detail.comments = new ArrayList();
			InputStream in = Utils.openStream("http://www.lwpsite.example/lwp_phone_commentlist.jsp?k="
					+ detail.info.getString("lwpkey") + "&p=" + detail.page);
			if(in == null) {
				detail.networkError = true;
			} else if(detail.parseComments(in)) {
				detail.page++;
			}
		} catch (Exception e) {
		} finally {
			detail.runOnUiThread(detail.commentsUpdater);
		}
	}
	
	/**
	 * Reads the login dialog's fields on this worker thread and posts them as the form fields
	 * username and password. loginResult holds whatever parseXml returns before loginUpdater is
	 * posted.
	 */
	static void login(OSLWDetail detail) {
		String user = detail.loginUser.getText().toString();
		String password = detail.loginPassword.getText().toString();
		List list = new ArrayList(2);
		list.add(new BasicNameValuePair("username", user));
		list.add(new BasicNameValuePair("password", password));
		detail.loginResult = Utils.parseXml(Utils.httpPost("http://www.lwpsite.example/lwp_phone_login.jsp", list));
		detail.runOnUiThread(detail.loginUpdater);
	}
	
	/**
	 * Fetches the detail XML for lwpId and copies each listed tag into info as a string; tags
	 * missing from the reply are stored as null. info is rebuilt only on success, so a failed
	 * retry keeps any earlier info. In both cases detailUpdater is posted, and updateDetail uses
	 * networkError to choose the retry dialog or showDetail.
	 */
	static void loadDetail(OSLWDetail detail) {
		String url = "http://www.lwpsite.example/lwp_phone_getwpdetail.jsp?k=" + detail.lwpId;
		detail.networkError = false;
		Hashtable h = Utils.parseXml(Utils.openStream(url));
		if(h != null) {
			detail.info = new Bundle();
			// The key comes from the requested id, not from the reply.
			detail.info.putString("lwpkey", detail.lwpId);
			detail.info.putString("name", (String)h.get("name"));
			detail.info.putString("category", (String)h.get("category"));
			detail.info.putString("share", (String)h.get("share"));
			detail.info.putString("suitage", (String)h.get("suitage"));
			detail.info.putString("usecount", (String)h.get("usecount"));
			detail.info.putString("ratepoint", (String)h.get("ratepoint"));
			detail.info.putString("ratecount", (String)h.get("ratecount"));
			detail.info.putString("host", (String)h.get("host"));
			detail.info.putString("preview", (String)h.get("preview"));
			detail.info.putString("createtime", (String)h.get("createtime"));
			detail.info.putString("width", (String)h.get("width"));
			detail.info.putString("height", (String)h.get("height"));
			detail.info.putString("filesize", (String)h.get("filesize"));
			detail.info.putString("memsize", (String)h.get("memsize"));
			detail.info.putString("slcount", (String)h.get("slcount"));
			detail.info.putString("version", (String)h.get("version"));
			detail.info.putString("commentcount", (String)h.get("commentcount"));
			detail.info.putString("usesec", (String)h.get("usesec"));
			detail.info.putString("description", (String)h.get("description"));
			detail.info.putString("hostid", (String)h.get("hostid"));
			detail.info.putString("clusterid", (String)h.get("clusterid"));
			detail.info.putString("username", (String)h.get("username"));
			detail.info.putString("gender", (String)h.get("gender"));
			detail.info.putString("birthdate", (String)h.get("birthdate"));
			detail.info.putString("country", (String)h.get("country"));
			detail.info.putString("registertime", (String)h.get("registertime"));
			detail.info.putString("logintime", (String)h.get("logintime"));
			detail.info.putString("avatarbig", (String)h.get("avatarbig"));
			detail.info.putString("avatartbn", (String)h.get("avatartbn"));
			detail.info.putString("sound", (String)h.get("sound"));
			detail.info.putString("touch", (String)h.get("touch"));
			detail.info.putString("animate", (String)h.get("animate"));
		} else {
			detail.networkError = true;
		}
		detail.runOnUiThread(detail.detailUpdater);
	}
	
	/**
	 * Workers can finish after the activity is destroyed, so the destroyed check keeps them from
	 * opening dialogs or binding views then.
	 */
	final void updateDetail() {
		if(destroyed) return;
		if(networkError) {
			showDialog(1);
		} else {
			showDetail(this);
		}
	}
	
	/**
	 * A missing or non-numeric rate in userRate leaves the user's rating bar unchanged.
	 */
	final void refreshDetail() {
		if(destroyed) return;
		if(avatarBitmap != null) avatarView.setImageBitmap(avatarBitmap);
		if(previewBitmap != null) previewView.setImageBitmap(previewBitmap);
		if(userRate != null) {
			try {
				myRating.setRating(Float.parseFloat((String)userRate.get("rate")));
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Re-reads the install state and toggles the same three areas as showDetail, so the screen
	 * matches after a save or delete.
	 */
	final void updateView() {
		installed = Utils.isInstalled(info.getString("lwpkey"));
		findViewById(R.id.myreview).setVisibility(installed ? View.VISIBLE : View.GONE);
		openDeleteView.setVisibility(installed ? View.VISIBLE : View.GONE);
		installView.setVisibility(installed ? View.GONE : View.VISIBLE);
	}
	
	final void submitComment(String comment) {
		new Thread(null, new RateRunnable(this, comment), "MagnetoBackground").start();
	}
	
	/**
	 * Progress is reset to 0 even when the dialog is not showing, because onCreateDialog reuses
	 * the same progressDialog and the next download should start from zero.
	 */
	public final void dismissProgress() {
		if(progressDialog != null) {
			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog.setProgress(0);
		}
	}
	
	/**
	 * Field initializers run at construction even though this one is declared after the methods,
	 * so the handler exists before any download starts.
	 */
	private Handler uiHandler = new UiHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
		this.setContentView(R.layout.detail);
		// The ad is requested even in ad-free mode and then only hidden.
		adView = (AdView)this.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest());
	    if(Config.adFree){ 
	    	adView.setVisibility(View.GONE);
	    }
	    loaderView = findViewById(R.id.loader);
		detailContainer = findViewById(R.id.detail);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			lwpId = bundle.getString("lwp");
		}
		paused = false;
	}
	
	private AdView adView;
	
	/**
	 * Activity caches the dialog built for each id and reuses it on later showDialog calls. The
	 * ids are 1 load-error retry, 2 login prompt, 3 login form, 4 download progress, 5 save-as
	 * name and 6 comment entry. Any other id returns null.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if(id == 1) {
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.warning)
			.setTitle(R.string.attention)
			.setMessage(R.string.weberr)
			.setPositiveButton(R.string.retry, new MagnetClickListener(this))
			.setNegativeButton(android.R.string.cancel, new FinishClickListener(this))
			.create();
		} else if(id == 2){
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.about)
			.setTitle(R.string.ownskin)
			.setMessage(R.string.loginintro2)
			.setPositiveButton(R.string.login, new ShowDialogClickListener(this))
			.setNeutralButton(R.string.signup, new RegisterClickListener(this))
			.setNegativeButton(android.R.string.cancel, new AboutCancelListener(this))
			.create();
		} else if(id == 3){
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.option)
			.setTitle(R.string.login)
			.setView(loginView)
			.setPositiveButton(android.R.string.ok, new LoginOkListener(this))
			.setNegativeButton(android.R.string.cancel, new LoginCancelListener(this))
			.create();
		} else if(id == 4) {
			// Reusing one instance lets dismissProgress and the progress messages always act on
			// the dialog being shown.
			if(progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		    progressDialog.setMessage(getString(R.string.retrieve));
		    progressDialog.setProgress(0);
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
			dialog = progressDialog;
		} else if(id == 5) {
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.option)
			.setTitle(R.string.saveastitle)
			.setView(saveAsView)
			.setPositiveButton(android.R.string.ok, new SaveAsOkListener(this))
			.setNegativeButton(android.R.string.cancel, new SaveAsCancelListener(this))
			.create();
		} else if(id == 6) {
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.option)
			.setTitle(R.string.postcomment)
			.setView(commentView)
			.setPositiveButton(android.R.string.ok, new CommentOkListener(this))
			.setNegativeButton(android.R.string.cancel, new CommentCancelListener(this))
			.create();
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 2 to 4 match the cases in onOptionsItemSelected; any other id goes to the
		// superclass.
		menu.add(0, 2, 0, R.string.help)
		.setIcon(R.drawable.help);
		menu.add(0, 3, 0, R.string.tutorial)
		.setIcon(R.drawable.tutorial);
		menu.add(0, 4, 0, R.string.share)
		.setIcon(R.drawable.share);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch(item.getItemId()){
			case 2:
				Utils.showAlert(this, getString(R.string.help), R.drawable.help, getString(R.string.helpmsgmain) + " " + "2.3.5"  + "\n" + "Build 260.5111.157");
				break;
			case 3:
				Intent vid = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:sc-AY_TUESk"));
				this.startActivity(vid);
				break;
			case 4:
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.sharesubj));
				i.putExtra(Intent.EXTRA_TEXT, getText(R.string.sharetext));
				startActivity(Intent.createChooser(i, getText(R.string.sharetitle)));
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// onPostResume runs after every resume; the null check starts the background thread only
		// once per activity.
		if(backgroundThread == null) {
			backgroundThread = new Thread(null, new BackgroundRunner(this), "MagnetBackgroud");
			backgroundThread.start();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}
	
	/**
	 * Loads only when the list sits at its very top with every row through the footer visible, and
	 * fewer comments are listed than the total. With 5 comments plus the footer and totalComments
	 * 12, all 6 rows visible from 0 gives 5 < 12 and last index 5 == 5, so loadMore runs. A
	 * negative total never passes this check.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(visibleItemCount > 0 && firstVisibleItem == 0){
			if((totalItemCount - 1) < totalComments && ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1))) {
				loadMore();
				return;
			}
		}
	}

	/**
	 * Ignores flings and acts only when scrolling stops. An unknown total loads at once. Otherwise
	 * it loads when fewer comments than the total are listed and fewer than 10 rows lie below the
	 * last visible one. With 30 rows including the footer, a total of 50 and last visible 22, 29 <
	 * 50 and 29 - 22 = 7 < 10, so a page loads.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == OnScrollListener.SCROLL_STATE_FLING){
			return;
		}
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
			int lastVisible = view.getLastVisiblePosition();
			int itemCount = view.getCount();
			int total = totalComments;
			if(total < 0){
				loadMore();
				return;
			}
			if((itemCount - 1) < total) {
				if((itemCount - 1 - lastVisible)  < 10){
					loadMore();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked by updateDetail and refreshDetail, which may still be posted by workers after
		// this point.
		destroyed = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		paused = true;
		adView.loadAd(new AdRequest());
	}
}
