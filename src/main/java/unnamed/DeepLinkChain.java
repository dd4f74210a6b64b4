/*
 * Builds one fixed chain of 20 handler nodes and offers each deep link to it in that order, so the
 * first node whose canHandle returns true wins and the nodes after it are not asked. The chain is
 * wired once in the static initializer, when the class loads, and is then shared by every
 * tryHandle call. The local variable names here do not always match the classes they hold, so go
 * by the constructor calls when changing the order.
 */
package unnamed;

import android.content.Context;

/**
 * 深度链接处理链：按顺序交给各节点，直到某个节点处理为止
 */
class DeepLinkChain {

    /**
     * Head node and the first one tried. All later nodes are reached only through the setNext
     * links set up below.
     */
    private static AbstractChainHandler head = new BqGameAdAction();

    static {
        AbstractChainHandler two7Dialog = new Two7DialogAction();
        head.setNext(two7Dialog);
        AbstractChainHandler signInDialog = new SignInDialogAction();
        two7Dialog.setNext(signInDialog);
        AbstractChainHandler reserve = new SpareActionC();
        signInDialog.setNext(reserve);
        AbstractChainHandler startDownload = new AdDownloadAction();
        reserve.setNext(startDownload);
        AbstractChainHandler jumpSign = new SpareActionB();
        startDownload.setNext(jumpSign);

        AbstractChainHandler popBanner = new SignFuliAction();
        jumpSign.setNext(popBanner);

        AbstractChainHandler openBox = new NoOpAction4();
        popBanner.setNext(openBox);

        AbstractChainHandler xinshouBanner = new FirstCoinAction();
        openBox.setNext(xinshouBanner);

        AbstractChainHandler generalDialog = new GeneralDialogAction();
        xinshouBanner.setNext(generalDialog);

        AbstractChainHandler findBug = new SpareActionA();
        generalDialog.setNext(findBug);

        AbstractChainHandler wheel = new NoOpAction();
        findBug.setNext(wheel);
        AbstractChainHandler idiomAnswerAction = new IdiomAnswerAction();
        wheel.setNext(idiomAnswerAction);

        AbstractChainHandler wheelAction = new WheelAction();
        idiomAnswerAction.setNext(wheelAction);

        AbstractChainHandler startDownload2 = new DownloadChainHandler();
        wheelAction.setNext(startDownload2);

        AbstractChainHandler newUserDialog = new ZjtxNewUserDialogAction();
        startDownload2.setNext(newUserDialog);
        AbstractChainHandler rightNow = new OpenMainActivityAction();
        newUserDialog.setNext(rightNow);

        AbstractChainHandler signInActivity = new QzxSignInAction();
        rightNow.setNext(signInActivity);


        AbstractChainHandler startActivity = new LaunchActivityByNameAction();
        signInActivity.setNext(startActivity);
        // SpareActionD is the tail, so it is the last node tried before tryHandle returns false.
        startActivity.setNext(new SpareActionD());
    }

    /**
     * Returns true when some node handled the link, or false once the whole chain declined it.
     */
    public static boolean tryHandle(Context activity, String deeplink) {
        return head.handle(activity, deeplink);
    }
}
