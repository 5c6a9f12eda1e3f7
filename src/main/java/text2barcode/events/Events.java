/*
 * Static publish and subscribe helpers over one EventManager looked up by the key "events". Each
 * register method adds a listener under a fixed event name, and the matching notify method sends a
 * value under the same name, so both must use identical strings. Several notify methods first
 * write a T2bLog entry, so messages are recorded and broadcast at once.
 */
package text2barcode.events;

import juno.concurrent.EventManager;
import juno.concurrent.OnMessage;

import text2barcode.lib.Lang;
import text2barcode.model.T2bLog;
import text2barcode.service.FileWatcherError;

public final class Events {

	/**
	 * One shared channel name, so every helper here talks to the same EventManager.
	 */
	public static final String KEY = "events";
	
	public static void registerServicesStarted(OnMessage<Boolean> onMessage) {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.on("onServicesStarted", onMessage);
	}
	
	/**
	 * Logs a localized "started" text, not the value; listeners get the Boolean itself.
	 */
	public static void notifyServicesStarted(Boolean value) {
		T2bLog.create(T2bLog.LOG, Lang.get("service.watch.started"));
		EventManager eventManager = EventManager.get(KEY);
		eventManager.send("onServicesStarted", value);
	}
	
	public static void registerServicesStoped(OnMessage<Boolean> onMessage) {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.on("onServicesStoped", onMessage);
	}
	
	/**
	 * Logs a localized "stopped" text before passing the Boolean to listeners.
	 */
	public static void notifyServicesStoped(Boolean value) {
		T2bLog.create(T2bLog.LOG, Lang.get("service.watch.stopped"));
		EventManager eventManager = EventManager.get(KEY);
		eventManager.send("onServicesStoped", value);
	}
	
	public static void registerAppMessage(OnMessage<String> onMessage) {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.on("onAppMessage", onMessage);
	}
	
	/**
	 * Sends without writing a log entry, unlike notifyLog.
	 */
	public static void notifyAppMessage(String value) {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.send("onAppMessage", value);
	}
	
	public static void registerAppMessageError(OnMessage<String> onMessage) {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.on("onAppMessageError", onMessage);
	}
	
	/**
	 * Like notifyAppMessage, this only broadcasts and records nothing.
	 */
	public static void notifyAppMessageError(String value) {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.send("onAppMessageError", value);
	}

	public static void registerLog(OnMessage<String> onMessage) {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.on("onLog", onMessage);
	}
	
	/**
	 * The same text is logged at LOG level and then sent to listeners.
	 */
	public static void notifyLog(String value) {
		T2bLog.create(T2bLog.LOG, value);
		EventManager eventManager = EventManager.get(KEY);
		eventManager.send("onLog", value);
	}
	
	public static void registerSuccess(OnMessage<String> onMessage) {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.on("onSuccess", onMessage);
	}
	
	/**
	 * Logged at SUCCESS level before being sent.
	 */
	public static void notifySuccess(String value) {
		T2bLog.create(T2bLog.SUCCESS, value);
		EventManager eventManager = EventManager.get(KEY);
		eventManager.send("onSuccess", value);
	}
	
	public static void registerError(OnMessage<FileWatcherError> onMessage) {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.on("onError", onMessage);
	}
	
	/**
	 * Reads value.getMessage() for the ERROR log first, so a null value throws before anything is
	 * sent.
	 */
	public static void notifyError(FileWatcherError value) {
		T2bLog.create(T2bLog.ERROR, value.getMessage());
		EventManager eventManager = EventManager.get(KEY);
		eventManager.send("onError", value);
	}
	
	@Deprecated
	public static void registerTemplateUpdate(OnMessage<Void> onMessage) {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.on("onTemplateUpdate", onMessage);
	}
	
	@Deprecated
	public static void notifyTemplateUpdate() {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.send("onTemplateUpdate", null);
	}
	
	public static void registerMainFrameUpdate(OnMessage<Void> onMessage) {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.on("onMainFrameUpdate", onMessage);
	}
	
	/**
	 * Sends a null payload; listeners get the signal with no data.
	 */
	public static void notifyMainFrameUpdate() {
		EventManager eventManager = EventManager.get(KEY);
		eventManager.send("onMainFrameUpdate", null);
	}
}
