/*
 * Serializable game record holding display fields, download links and a click state with four
 * values from -1 to -4. refreshState sets that state from the SDK's download-info lookup by game
 * id and from whether a package is installed. When a downloaded game is installed, a numeric
 * comparison of dotted version strings decides between installed and update available.
 */
package com.mb.manage.sdk.model;

import com.mb.MengBaoSdk;
import com.mb.manage.sdk.common.MengBaoUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏详情
 */
public class MengBaoAppDetails implements Serializable {
	
	/**
	 * Fixed serial id, so stored instances still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String picId;
	// 轮播图游戏图片地址
	private String pic;
	// 游戏Id
	private int id;
	// 游戏code
	private String gameCode;
	// 游戏名
	private String gameName;
	// 游戏版本
	private String version;
	// 游戏分类
	private String category;
	// 游戏大小
	private String size;
	// 游戏描述
	private String description;
	// 缩略图
	private String thumb;
	// 小图片
	private List<String> imgs;
	// 扩展字段
	private String ext;
	//下载地址 
	private String downLoad;
	// 下载链接
	private String downUrl;
	
	/** 游戏下载成功后存在本地的路径 */
	private String localPath;
	/** 游戏的包名 */
	private String packageName;
	/** <pre>
	 * 游戏在点击打开之前的界面显示状态，区分以下几种状态： 
	 * ① 待下载状态  state = -1
	 * ② 已安装情况   state = -2
	 * ③ 版本更新状态  state = -3
	 * ④ 已下载但未安装的情况  state = -4
	 * </pre>
	 */
	private int state = UNDOWNLOAD;
	
	/**
	 * The state field starts at this value, so a new record reads as not downloaded until
	 * refreshState runs.
	 */
	private static final int UNDOWNLOAD = -1;
	private static final int INSTALLED = -2;
	private static final int VERSIONUPATE = -3;
	private static final int DOWNLOADED = -4;
	
	public MengBaoAppDetails() {
		
	}
	
	/**
	 * 带参的构造方法
	 */
	public MengBaoAppDetails(int id, String gameName, String version,
			String packageName, String localPath, String downUrl,
			String thumb, String size) {
		// Only these eight fields are set; the rest stay null and the state stays at -1.
		this.id = id;
		this.gameName = gameName;
		this.version = version;
		this.packageName = packageName;
		this.localPath = localPath;
		this.downUrl = downUrl;
		this.thumb = thumb;
		this.size = size;
	}

	/** <pre>
	 * 检查当前网络请求到的游戏版本是否大于本地版本
	 * </pre>
	 * 
	 * @param versionOnline 从网络请求获取的游戏版本
	 * @param versionLocal 本地存储的游戏版本
	 * @return true or false
	 */
	private boolean checkVersionUpdate(String[] versionOnline, String[] versionLocal) {
		//判断游戏版本是否需要更新
		if(versionOnline.length > 0 && versionLocal.length > 0){
			// Segments are compared as integers, so "1.10" beats "1.9": at index 1, 10 > 9 returns
			// true. An empty array on either side skips all comparison and returns false.
			int onlineLength = versionOnline.length;
			int localLength = versionLocal.length;
			// Online has more segments, so only the local length is walked.
			if(onlineLength > localLength){
				for(int i = 0; i < localLength; i++){
					if(Integer.parseInt(versionOnline[i]) > Integer.parseInt(versionLocal[i])){
						return true;
					}
					if(Integer.parseInt(versionOnline[i]) < Integer.parseInt(versionLocal[i])){
						return false;
					}
				}
				// All shared segments are equal and online has extra ones, so it counts as newer,
				// e.g. "1.2.1" against "1.2" gives true.
				return true;
			} else if(onlineLength == localLength){
				for(int i = 0; i < localLength; i++){
					if(Integer.parseInt(versionOnline[i]) > Integer.parseInt(versionLocal[i])){
						return true;
					}
					if(Integer.parseInt(versionOnline[i]) < Integer.parseInt(versionLocal[i])){
						return false;
					}
				}
			} else{
				// Online has fewer segments, so equal shared segments fall through to false, e.g.
				// "1.2" against "1.2.1".
				for(int i = 0; i < onlineLength; i++){
					if(Integer.parseInt(versionOnline[i]) > Integer.parseInt(versionLocal[i])){
						return true;
					}
					if(Integer.parseInt(versionOnline[i]) < Integer.parseInt(versionLocal[i])){
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * @return 游戏分类
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @return 游戏描述
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return 下载地址
	 */
	public String getDownLoad() {
		return downLoad;
	}

	/**
	 * @return 下载链接
	 */
	public String getDownUrl() {
		return downUrl;
	}

	/**
	 * @return 扩展字段
	 */
	public String getExt() {
		return ext;
	}

	/**
	 * @return 游戏code
	 */
	public String getGameCode() {
		return gameCode;
	}

	/**
	 * @return 游戏名称
	 */
	public String getGameName() {
		return gameName;
	}

	/**
	 * @return 游戏Id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return 游戏截图列表
	 */
	public List<String> getImgs() {
		return imgs;
	}
	
	/**
	 * @return 游戏下载成功后存放在本地的路径
	 */
	public String getLocalPath() {
		return localPath;
	}
	
	/**
	 * @return 包名
	 */
	public String getPackageName() {
		return packageName;
	}
	
	/**
	 * @return 游戏轮播图地址
	 */
	public String getPic() {
		return pic;
	}
	
	/**
	 * @return 游戏轮播图id
	 */
	public String getPicId() {
		return picId;
	}
	
	/**
	 * @return 游戏大小
	 */
	public String getSize() {
		return size;
	}
	
	/**
	 * @return 游戏状态
	 */
	public int getState() {
		return state;
	}

	/**
	 * @return 缩略图链接
	 */
	public String getThumb() {
		return thumb;
	}
	
	/**
	 * @return 游戏版本
	 */
	public String getVersion() {
		return version;
	}
	
	/** <pre>
	 * 点击之前刷新游戏状态，包括：
	 * 1.未下载
	 * 2.已安装
	 * 3.版本更新
	 * 4.已下载未安装
	 * </pre>
	 */
	public void refreshState() {
		MengBaoDownloadInfo info = null;
		if(MengBaoSdk.getDownloadInfos() != null){
			// The download record is looked up by this game's id.
			info = MengBaoSdk.getDownloadInfos().get(this.getId());
		}
		if (info != null ) {
			//本地存有该游戏
			setLocalPath(info.getLocalPath());
			// Installation is checked with the downloaded record's package name, while the
			// no-record branch uses this object's own package name.
			if(MengBaoUtils.isAppInstalled(MengBaoSdk.getContext(), info.getPackageName())){
				//版本更新（用app最新版本的版本号与本地存的游戏版本号作比较）
				if(checkVersionUpdate(this.getVersion().split("\\."), info.getVersion().split("\\."))){
					//版本更新
					setState(VERSIONUPATE);
				} else{
					//已安装
					setState(INSTALLED);
				}
			} else{
				// Downloaded but not installed gives -4, whatever the versions are.
				setState(DOWNLOADED);
			}
		} else {
			//未下载
			if(MengBaoUtils.isAppInstalled(MengBaoSdk.getContext(), this.getPackageName())){
				setState(INSTALLED);
			} else{
				setState(UNDOWNLOAD);
			}
		}
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDownLoad(String downLoad) {
		this.downLoad = downLoad;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPicId(String picId) {
		this.picId = picId;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	@Override
	public String toString() {
		return "MengBaoAppDetails [picId=" + picId + ", pic=" + pic + ", id=" + id + ", gameCode=" + gameCode
				+ ", gameName=" + gameName + ", version=" + version + ", category=" + category + ", size=" + size
				+ ", description=" + description + ", thumb=" + thumb + ", imgs=" + imgs + ", ext=" + ext
				+ ", downLoad=" + downLoad + ", downUrl=" + downUrl + ", localPath=" + localPath + ", packageName="
				+ packageName + ", state=" + state + "]";
	}
	
}
