package com.hp.ifc.install.ui;

/**
 * <p>Holds the components of a progress display.
 */

public class AppDisplay {
	/**
	 * Holds the widgets of a progress display.
	 */
	private AppProgressBar progress/*进度条*/ ;
	/**
	 * Each field is only a reference set from outside; the getters return null until the matching
	 * setter is called.
	 */
	private AppLabelLabel currentAction /* 当前操作 */ ;
	private AppLabelLabel elapestTime/* Elapsed Time: */ ;
	private AppLabelLabel currentObject/* 当前操作对象 */ ;
	private AppLabelLabel totalObjects/* 当前总量 */ ;
	private AppLabelLabel errorCount/* Error count */ ;
	private AppLabelLabel currentUser/* 当前用户 */ ;
	private AppLabelLabel totalObjectstoLoad/* 总量： */ ;
	private AppLabelLabel finishTime/* Finish Time: */ ;
	private AppLabelLabel usedmemory/* Used Memory (KB): */ ;
	private AppLabelLabel freememory/* Free Memory (KB): */ ; 
	/**
	 * Revision marker; nothing here reads it.
	 */
	public static final String REVISION="$Revision: 5 $"; 
	
	/*
	 * @return Returns the currentAction.
	 */
	public AppLabelLabel getCurrentAction() {
		return currentAction;
	}
	/*
	 * @return Returns the currentObject.
	 */
	public AppLabelLabel getCurrentObject() {
		return currentObject;
	}
	/*
	 * @return Returns the currentUser.
	 */
	public AppLabelLabel getCurrentUser() {
		return currentUser;
	}
	
	/*
	 * @return Returns the elapestTime.
	 */
	public AppLabelLabel getElapestTime() {
		return elapestTime;
	}
	/*
	 * @return Returns the errorCount.
	 */
	public AppLabelLabel getErrorCount() {
		return errorCount;
	}
	/*
	 * @return Returns the finishTime.
	 */
	public AppLabelLabel getFinishTime() {
		return finishTime;
	}
	/*
	 * @return Returns the freememory.
	 */
	public AppLabelLabel getFreememory() {
		return freememory;
	}
	/*
	 * @return Returns the progress.
	 */
	public AppProgressBar getProgress() {
		return progress;
	}
	/*
	 * @return Returns the totalObjects.
	 */
	public AppLabelLabel getTotalObjects() {
		return totalObjects;
	}
	/*
	 * @return Returns the totalObjectstoLoad.
	 */
	public AppLabelLabel getTotalObjectstoLoad() {
		return totalObjectstoLoad;
	}
	/*
	 * @return Returns the usedmemory.
	 */
	public AppLabelLabel getUsedmemory() {
		return usedmemory;
	}
	/*
	 * @param current The currentAction to set.
	 */
	public void setCurrentAction(AppLabelLabel current) {
		this.currentAction = current;
	}
	/*
	 * @param currentFile The currentObject to set.
	 */
	public void setCurrentObject(AppLabelLabel currentFile) {
		this.currentObject = currentFile;
	}
	/*
	 * @param currentUser The currentUser to set.
	 */
	public void setCurrentUser(AppLabelLabel currentUser) {
		this.currentUser = currentUser;
	}
	/*
	 * @param elapestTime The elapestTime to set.
	 */
	public void setElapestTime(AppLabelLabel elapestTime) {
		this.elapestTime = elapestTime;
	}
	/*
	 * @param errorCount The errorCount to set.
	 */
	public void setErrorCount(AppLabelLabel errorCount) {
		this.errorCount = errorCount;
	}
	/*
	 * @param finishTime The finishTime to set.
	 */
	public void setFinishTime(AppLabelLabel finishTime) {
		this.finishTime = finishTime;
	}
	/*
	 * @param freememory The freememory to set.
	 */
	public void setFreememory(AppLabelLabel freememory) {
		this.freememory = freememory;
	}
	/*
	 * @param progress The progress to set.
	 */
	public void setProgress(AppProgressBar progress) {
		this.progress = progress;
	}
	/*
	 * @param totalObjects The totalObjects to set.
	 */
	public void setTotalObjects(AppLabelLabel totalObjects) {
		this.totalObjects = totalObjects;
	}
	/*
	 * @param totalObjectstoLoad The totalObjectstoLoad to set.
	 */
	public void setTotalObjectstoLoad(AppLabelLabel totalObjectstoLoad) {
		this.totalObjectstoLoad = totalObjectstoLoad;
	}
	/*
	 * @param usedmemory The usedmemory to set.
	 */
	public void setUsedmemory(AppLabelLabel usedmemory) {
		this.usedmemory = usedmemory;
	}
}
