/*
 * Shows camera and gallery buttons that each lead to opening an image source through BitmapUtils,
 * with a runtime permission check in front. A tap copies the screen size passed in the arguments
 * into the static ImageSettings.screenSize, then opens the source at once if permission is held.
 * Otherwise it shows the explanation dialog when the system asks for a rationale, or requests the
 * permission through a launcher. Each launcher's callback checks permission again and either opens
 * the source or shows the dialog. Taps do nothing unless the host activity implements
 * ImageSourceListener.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.picker.ImageSettings;
import app.picker.ImageSourceListener;
import app.effect.BitmapUtils;
import app.utils.PermissionHelper;

import com.dalsarix.postermaker.R;

import java.util.Map;

/**
 * ImagePickerFragment offers camera and gallery buttons
 * to select an image.
 */
public class ImagePickerFragment extends Fragment {
    /**
     * Read from the "ScreenWidth" and "ScreenHeight" arguments in onCreateView; both stay 0 when
     * no arguments were set.
     */
    private float screenWidth, screenHeight;// Screen size.
    /**
     * Set only when the host activity implements ImageSourceListener; while it is null, both
     * buttons ignore taps.
     */
    private ImageSourceListener listener;// Host activity listener
    /**
     * One flag shared by camera and gallery: false until the first denial reaches either callback,
     * then true for the fragment's lifetime.
     */
    private boolean permissionRequested;
    /**
     * Permission-request launchers; each sends its result to its own callback and is also handed
     * to the dialog.
     */
    private ActivityResultLauncher cameraLauncher;
    private ActivityResultLauncher galleryLauncher;

    // Gallery permission callback.
    private void onGalleryPermissionResult(Map<String, Boolean> results) {
        FragmentActivity activity = getActivity();
        PermissionHelper.PermissionType type = PermissionHelper.PermissionType.IMAGE;
        // The results map is ignored; the grant is judged by querying PermissionHelper again for
        // the IMAGE type.
        if (PermissionHelper.hasPermission(activity, type)) {
            openGallery();
        } else {
            // user denied permission
            PermissionHelper.showPermissionDialog(getActivity(), getResources().getString(R.string.app_name), permissionRequested, type, galleryLauncher);

            // Set after the dialog call, so the first denial shows the dialog with false and later
            // ones with true.
            permissionRequested = true;
        }
    }

    // Camera permission callback.
    private void onCameraPermissionResult(Map<String, Boolean> results) {
        FragmentActivity activity = getActivity();
        PermissionHelper.PermissionType type = PermissionHelper.PermissionType.CAMERA;
        // As in the gallery callback, the map is ignored and the CAMERA type is checked afresh.
        if (PermissionHelper.hasPermission(activity, type)) {
            openCamera();
        } else {
            // user denied permission
            PermissionHelper.showPermissionDialog(getActivity(), getResources().getString(R.string.app_name), permissionRequested, type, cameraLauncher);

            permissionRequested = true;
        }
    }

    /**
     * When view created
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_image, container, false);
        if(getActivity() instanceof ImageSourceListener){
            listener=(ImageSourceListener) getActivity();
        }
        if(getArguments()!=null){
            screenWidth=getArguments().getFloat("ScreenWidth");
            screenHeight=getArguments().getFloat("ScreenHeight");
        }
        // Each launcher routes to its own callback, so a result is always known to belong to
        // camera or gallery.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onGalleryPermissionResult);
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onCameraPermissionResult);

        view.findViewById(R.id.btn_cam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Written before any permission step, so the static size is already in place
                    // by the time the camera opens, even after a request and callback.
                    ImageSettings.screenSize[0]=screenWidth;
                    ImageSettings.screenSize[1]=screenHeight;

                    // Three cases: held opens the camera at once; rationale shows the dialog;
                    // otherwise the system request's answer arrives in onCameraPermissionResult.
                    if (PermissionHelper.hasPermission(getActivity(), PermissionHelper.PermissionType.CAMERA)) {
                        openCamera();
                    } else if (PermissionHelper.shouldShowRationale(getActivity(), PermissionHelper.PermissionType.CAMERA)) {
                        PermissionHelper.showPermissionDialog(getActivity(), getResources().getString(R.string.app_name), permissionRequested, PermissionHelper.PermissionType.CAMERA, cameraLauncher);

                    }else{
                        PermissionHelper.requestPermission(cameraLauncher,PermissionHelper.PermissionType.CAMERA);
                    }
                }
            }
        });
        view.findViewById(R.id.btn_gal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    ImageSettings.screenSize[0]=screenWidth;
                    ImageSettings.screenSize[1]=screenHeight;
                    // Same three-way choice as the camera button, for the IMAGE permission and
                    // galleryLauncher.
                    if (PermissionHelper.hasPermission(getActivity(), PermissionHelper.PermissionType.IMAGE)) {
                        openGallery();
                    } else if (PermissionHelper.shouldShowRationale(getActivity(), PermissionHelper.PermissionType.IMAGE)) {
                        PermissionHelper.showPermissionDialog(getActivity(), getResources().getString(R.string.app_name), permissionRequested, PermissionHelper.PermissionType.IMAGE, galleryLauncher);

                    }else{
                        PermissionHelper.requestPermission(galleryLauncher,PermissionHelper.PermissionType.IMAGE);
                    }
                }
            }
        });
        ((TextView)view.findViewById(R.id.textH)).setTypeface(AssetLists.getHeaderTypeface(getActivity()));
        ((TextView)view.findViewById(R.id.txtCam)).setTypeface(AssetLists.getBodyTypeface(getActivity()));
        ((TextView)view.findViewById(R.id.txtGal)).setTypeface(AssetLists.getBodyTypeface(getActivity()));
        // Typefaces above come from AssetLists; the caller places the returned view.
        return view;
    }


    /**
     * To open camera to capture image.<br/>
     * Using BitmapUtils.
     */
    private void openCamera(){
        // The ErrorLogger instance is handed to BitmapUtils for reporting failures.
        BitmapUtils.captureImage(getActivity(), new ErrorLogger());
    }
    /**
     * To open gallery to pick image.
     * Using BitmapUtils.
     */
    private void openGallery(){
        // The select_picture string is passed as the chooser's title text.
        BitmapUtils.pickImage(getActivity(), getResources().getString(R.string.select_picture), new ErrorLogger());
    }
}
