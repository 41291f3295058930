/*
 * Lets the user share a content item. It shows the item's cover, two title lines and a caption
 * box, and lists share targets in a RecyclerView whose ShareAdapter calls back through the caption
 * object. Every share path first makes sure a feed post exists: post() uploads a picked picture if
 * there is one, then postToTimeline sends the Feed, and only after a successful response does the
 * deferred share run with the new post's id. Two fields hold the state shared by these steps: file
 * is the picked picture, and feedModel stays null until a post succeeds, after which shares reuse
 * it.
 */
package com.beldetia.radio.mobile.app.mari.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ImageResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FeedService;
import com.beldetia.radio.mobile.app.mari.dialog.DialogUploadProgress;
import com.beldetia.radio.mobile.app.mari.helper.ProgressUploadingRequest;

import org.parceler.Parcels;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * initView casts the host activity to BaseActivity and postToTimeline calls getBaseActivity, so
 * the fragment must be hosted by a BaseActivity.
 */
public class ShareFragment extends BaseFragment{
    // model
    ModelWithAction modelWithAction;
    /**
     * Set only from the server response in postToTimeline; the caption callbacks test it for null
     * to choose between posting first and sharing straight away.
     */
    Feed feedModel;

    //Service
    FeedService mService;

    // view
    ImageView imgCover;
    ImageButton btnRemove;
    EditText etCaption;
    TextView txtTitle;
    TextView txtSubtitle;
    /**
     * Labelled Discard until a post succeeds and Done afterwards; in both cases a tap just backs
     * out of the screen.
     */
    TextView btnDone;
    RecyclerView rvApps;

    ShareAdapter adapter;

    /**
     * Replaced on each post call and null before the first one, which is why showProgressDialog
     * and cancelProgressDialog check it.
     */
    DialogUploadProgress dialogUploadProgress;

    /**
     * Picture picked through EasyImage. When null, post skips the upload and the feed goes out
     * with no image URL.
     */
    File file = null;

    /**
     * The model goes into a field and into the arguments Bundle, where a fragment the system
     * recreates finds it; initView reads it straight away.
     */
    public static ShareFragment newInstance(ModelWithAction model) {
        ShareFragment fragment = new ShareFragment();
        fragment.modelWithAction = model;
        Bundle args = new Bundle();
        args.putParcelable("model", Parcels.wrap(model));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_fragment,container,false);
        imgCover = view.findViewById(R.id.img_cover);
        btnRemove = view.findViewById(R.id.img_remove);
        txtTitle = view.findViewById(R.id.txt_title_share);
        txtSubtitle = view.findViewById(R.id.txt_subtitle);
        etCaption = view.findViewById(R.id.et_caption);
        btnDone = view.findViewById(R.id.btn_share_done);
        btnDone.setText("Discard");
        rvApps = view.findViewById(R.id.rv_apps);

        // uploadImage uses this instance, while postToTimeline builds its own service from the
        // activity.
        mService = ServiceGenerator.createServiceWithAuth(FeedService.class,getContext());

        // A fragment recreated by the system has a null field, so the model comes back from the
        // arguments that newInstance wrote. It must be set before initView, which reads it at
        // once.
        if (modelWithAction == null) modelWithAction = Parcels.unwrap(getArguments().getParcelable("model"));
        initView();
        return view;
    }

    private void initView(){
        // Passing caption lets the adapter read the caption text and trigger posting. Field
        // initialisers have already created caption by the time this runs.
        adapter = new ShareAdapter((BaseActivity) getActivity(),modelWithAction,caption);
        rvApps.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        rvApps.setAdapter(adapter);
        rvApps.setNestedScrollingEnabled(false);

        Log.e("coverrr",modelWithAction.getImages().getImage300());

        Glide.with(getContext())
                .load(modelWithAction.getImages().getImage300())
                .into(imgCover);
        // Expects the model to have at least two lines, which go to the title and the subtitle.
        txtTitle.setText(modelWithAction.getLines().get(0));
        txtSubtitle.setText(modelWithAction.getLines().get(1));

        imgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image comes back through onActivityResult, where
                // EasyImage.handleActivityResult delivers it.
                EasyImage.openChooserWithGallery(ShareFragment.this,"Choose Picture",0);
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the adapter has no image, the button works as a picker and shows the camera
                // icon. Otherwise it deletes the picked file, clears it from the adapter, restores
                // the camera icon and reloads the original cover.
                if(adapter == null){
                    return;
                }
                if(adapter.getImage() == null){
                    imgCover.performClick();
                }else{
                    file.delete();
                    file = null;
                    btnRemove.setImageResource(R.drawable.camera_ic);
                    adapter.setImage(null);
                    Glide.with(getContext())
                            .load(modelWithAction.getImages().getImage300())
                            .into(imgCover);
                }
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        // Must run after the adapter is created, because getMediaApp adds rows to it.
        getMediaApp();
    }


    /**
     * Fills the adapter in a fixed shape. A Feed row comes first at position 0, which
     * postToTimeline removes after a successful post. Next comes one row for each installed app
     * whose package name matches one of six fixed names, in the package manager's order, and a
     * More row comes last. With two of the six apps installed, for example, the list has four
     * rows.
     */
    private void getMediaApp(){
        ShareModel model = new ShareModel();
        model.setIcon(R.drawable.ic_social);
        model.setName("Feed");
        model.setAppPackage("feed");
        adapter.add(model);
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getActivity().getPackageManager();
        // Flag 0 requests no extra metadata; only packageName and the loaded icon are used.
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals("com.facebook.katana")){
                ShareModel model1 = new ShareModel();
                model1.setIcon(R.drawable.fb);
                model1.setName("Facebook");
                model1.setAppPackage("com.facebook.katana");
                // Each row keeps both a bundled icon resource and the installed app's own icon.
                model1.setDrawable(packageInfo.loadIcon(getActivity().getPackageManager()));
                adapter.add(model1);
            }
            else if(packageInfo.packageName.equals("com.whatsapp")){
                ShareModel model1 = new ShareModel();
                model1.setIcon(R.drawable.wa);
                model1.setName("WhatsApp");
                model1.setAppPackage("com.whatsapp");
                model1.setDrawable(packageInfo.loadIcon(getActivity().getPackageManager()));
                adapter.add(model1);
            }
            else if(packageInfo.packageName.equals("jp.naver.line.android")){
                ShareModel model1 = new ShareModel();
                model1.setIcon(R.drawable.line);
                model1.setName("Line");
                model1.setAppPackage("jp.naver.line.android");
                model1.setDrawable(packageInfo.loadIcon(getActivity().getPackageManager()));
                adapter.add(model1);
            }
            else if(packageInfo.packageName.equals("com.twitter.android")){
                ShareModel model1 = new ShareModel();
                model1.setIcon(R.drawable.tw);
                model1.setName("Twitter");
                model1.setAppPackage("com.twitter.android");
                model1.setDrawable(packageInfo.loadIcon(getActivity().getPackageManager()));
                adapter.add(model1);
            }
            else if(packageInfo.packageName.equals("com.instagram.android")){
                ShareModel model1 = new ShareModel();
                model1.setIcon(R.drawable.ig);
                model1.setName("Instagram");
                model1.setAppPackage("com.instagram.android");
                model1.setDrawable(packageInfo.loadIcon(getActivity().getPackageManager()));
                adapter.add(model1);
            }
            else if(packageInfo.packageName.equals("com.facebook.orca")){
                ShareModel model1 = new ShareModel();
                model1.setIcon(R.drawable.mg);
                model1.setName("Messenger");
                model1.setAppPackage("com.facebook.orca");
                model1.setDrawable(packageInfo.loadIcon(getActivity().getPackageManager()));
                adapter.add(model1);
            }
        }
        ShareModel model1 = new ShareModel();
        model1.setIcon(R.drawable.more);
        model1.setName("More");
        model1.setAppPackage("more");
        adapter.add(model1);
    }

    /**
     * The adapter calls these methods. When no post exists yet, each share method posts first and
     * defers the share into a PostDone. That callback runs only inside a successful post response,
     * after feedModel has been assigned, so onDone can safely read its id.
     */
    ShareAdapter.Caption caption = new ShareAdapter.Caption() {
        @Override
        public String getCaption() {
            return etCaption.getText().toString();
        }

        @Override
        public void postFeed() {
            // An explicit post after one has already succeeded only shows a toast.
            if(feedModel == null) {
                post(null);
            }
            else {
                Toast.makeText(getContext(), "Post already created.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void share() {
            if(feedModel == null) {
                post(new PostDone() {
                    @Override
                    public void onDone() {
                        adapter.share(feedModel.getId());
                    }
                });
            }else{
                adapter.share(feedModel.getId());
            }
        }

        @Override
        public void shareTo(String packageName) {
            if(feedModel == null) {
                post(new PostDone() {
                    @Override
                    public void onDone() {
                        adapter.shareTo(feedModel.getId(),packageName);
                    }
                });
            }else{
                adapter.shareTo(feedModel.getId(),packageName);
            }
        }

        @Override
        public void shareToInstagram() {
            if(feedModel == null) {
                post(new PostDone() {
                    @Override
                    public void onDone() {
                        adapter.shareInstagram(feedModel.getId());
                    }
                });
            }else{
                adapter.shareInstagram(feedModel.getId());
            }
        }
    };

    //--------------------------------------------
    // DEFINE DIALOG LOADING

    public void showProgressDialog(){
        // Made non-cancelable so the user cannot dismiss it while the request runs; only
        // cancelProgressDialog closes it.
        if(dialogUploadProgress != null) {
            dialogUploadProgress.setCancelable(false);
            dialogUploadProgress.show(getActivity().getFragmentManager(), "Image");
        }
    }

    public void cancelProgressDialog(){
        if(dialogUploadProgress != null) {
            dialogUploadProgress.dismiss();
        }
    }

    //--------------------------------------------
    // POST

    public void post(PostDone postDone){
        Log.e("post","ssssssssssssssssssssssssssssssssssss");
        // With a picked file, the dialog shows that file and the upload runs first. Without one,
        // the dialog shows the content's cover URL and the feed is posted with a null image URL.
        // postDone may be null, as it is from postFeed.
        if(file != null){
            Log.e("file not null","ssssssssssssssssssssssssssssssssssss");
            dialogUploadProgress = DialogUploadProgress.newInstance(getContext(),file.getPath(),"Image");
            showProgressDialog();
            uploadImage(postDone);
        }
        else{
            dialogUploadProgress = DialogUploadProgress.newInstance(getContext(), modelWithAction.getImages().getImage300(),"Image");
            showProgressDialog();
            postToTimeline(null,postDone);
        }
    }

    /**
     * Expects file and dialogUploadProgress to be set, as post does just before calling this. The
     * request body reports progress to the dialog's upload callbacks.
     */
    public void uploadImage(PostDone postDone) {

        //uploadImage
        ProgressUploadingRequest fileBody = new ProgressUploadingRequest(file,MediaType.parse("image/jpg"));
        fileBody.setListener(dialogUploadProgress.getUploadCallbacks());
        // The part is sent under the form field name picture, with the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), fileBody);
        mService.uploadFeedImage(body).enqueue(new Callback<ImageResponse>() {

            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                // On success, the returned image URL goes to postToTimeline, which closes the
                // dialog itself. On an HTTP error, the dialog closes here and the chain stops, so
                // postDone never runs.
                if (response.isSuccessful()) {
                    System.out.println(response.body().getImage());
                    postToTimeline(response.body().getImage(),postDone);
                }
                else {
                    Toast.makeText(getContext(),"Failed to upload image",Toast.LENGTH_SHORT).show();
                    cancelProgressDialog();
                }
            }
            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                cancelProgressDialog();
                if (getContext() != null) {
                    Toast.makeText(getContext(),"Failed to upload image",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a Feed from the content model and the caption, then posts it. A missing image URL and
     * an empty caption are each sent as a single space.
     */
    private void postToTimeline(@Nullable String urlImage,PostDone postDone){
        getBaseActivity().hideKeyBoard();

        // This local shadows the field; the field is set only from the server response in
        // onResponse.
        Feed feedModel = new Feed();
        feedModel.nullify();
        feedModel.setFeedContentId(modelWithAction.getId());
        feedModel.setImage(urlImage == null ? " " : urlImage);
        feedModel.setContentType(modelWithAction.getContentTypeString());
        feedModel.setReason(Util.getFeedReason(modelWithAction.getContentTypeString()));

        if (etCaption.getText().toString().isEmpty()) {
            feedModel.setCaption(" ");
        } else {
            feedModel.setCaption(etCaption.getText().toString());
        }

        // The activity is captured before the call, so the failure toast still has a context when
        // the response arrives.
        BaseActivity context = getBaseActivity();
        Call<Feed> call = ServiceGenerator.createServiceWithAuth(FeedService.class, context).postToTimeline(feedModel);

        Log.e("post feed", new Gson().toJson(feedModel));

        call.enqueue(new Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {
                cancelProgressDialog();
                if (response.isSuccessful()) {
                    ShareFragment.this.feedModel = response.body();
                    // Removes the Feed row that getMediaApp added first, since the post now
                    // exists.
                    adapter.remove(0);
                    btnDone.setText("Done");
                    // A deferred share runs only here, after the field holds the server's Feed.
                    if(postDone != null){
                        postDone.onDone();
                    }
                } else {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Failed to post feed", Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e("postToTimeline", response.message());
            }

            @Override
            public void onFailure(Call<Feed> call, Throwable t) {
                cancelProgressDialog();
                Toast.makeText(context, context.getString(R.string.network_failure),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    //--------------------------------------------
    // IMAGE

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For these four request codes, a returned content Uri goes straight to the adapter. This
        // is separate from EasyImage's handling below, which still runs for every result.
        if(requestCode == 7460 ||
                requestCode == 7458 ||
                requestCode == 7459 ||
                requestCode == 7457){
            if(resultCode == Activity.RESULT_OK){
                if(data != null && data.getData() != null){
                    if(adapter != null) {
                        adapter.setImage(data.getData());
                    }
                }
            }
        }
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                //Handle the image
                file = imageFile;
                // Stores the picked file for a later upload and shows it as the cover. The remove
                // button then switches to the close icon.
                imgCover.setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));
                btnRemove.setImageResource(R.drawable.ic_close_24dp);
                // Camera shots are copied into a Svara folder on external storage, and the copy's
                // Uri goes to the adapter. Gallery picks only set the file field. The local file
                // declared here holds the copy, while the field keeps EasyImage's file.
                if (source == EasyImage.ImageSource.CAMERA) {
                    String path = Environment.getExternalStorageDirectory() + File.separator + "Svara" + File.separator;
                    File fileDir = new File(path);
                    File file = null;
                    try {
                        file = exportFile(imageFile, fileDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (adapter != null && file != null) {
                        adapter.setImage(Uri.fromFile(file.getAbsoluteFile()));
                    }
                }
            }
        });
    }

    /**
     * Copies src into dst under a name like Svara_yyyyMMdd_HHmmss.jpg, built from the current
     * time. It returns null when the folder is missing and cannot be created.
     */
    private File exportFile(File src, File dst) throws IOException {

        //if folder does not exist
        if (!dst.exists()) {
            // mkdir creates only the last directory level, so the parent of dst must already
            // exist.
            if (!dst.mkdir()) {
                return null;
            }
        }
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File expFile = new File(dst.getPath() + File.separator + "Svara_"+timestamp + ".jpg");
        FileChannel src1 = null;
        FileChannel dst1 = null;
        try {
            src1 = new FileInputStream(src).getChannel();
            dst1 = new FileOutputStream(expFile).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if(src1 != null) {
                src1.close();
            }
            throw e;
        }
        try {
            // Copies size bytes starting from position 0. The finally block closes both channels
            // whether or not the transfer throws.
            src1.transferTo(0, src1.size(), dst1);
        } finally {
            if(src1 != null) {
                src1.close();
            }
            if(dst1 != null) {
                dst1.close();
            }
        }
        return expFile;
    }

    /**
     * Overrides of base-class callbacks, left empty; this screen does nothing for them.
     */
    @Override
    public void deleteSelected(int pos) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }


    /**
     * Continuation that runs after a post succeeds. Callers pass null when nothing should follow.
     */
    private interface PostDone{
        void onDone();
    }
}
