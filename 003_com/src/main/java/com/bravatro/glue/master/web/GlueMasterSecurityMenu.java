/*
 * Builds the two-level navigation menu and the login display info that a screen reads back from
 * the shared PosContext. runActivity reads the employee number and the user type from the context,
 * derives an admin flag from the employee-number prefix, and stores a small user-info map under
 * glue_user_info. It then builds either all seven root menus or only those whose keyword appears
 * in SysMenuType, stores the list under root_menu_list, and returns "success". Each root builder
 * assembles its child leaf menus. Every leaf builder splits its comma-separated event string into
 * a permission set and also records the raw strings in an attribute map, choosing admin or user
 * forms of the name, services, events and key by the same flag.
 */
package com.bravatro.glue.master.web;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.web.security.PosMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Extends PosActivity and overrides runActivity; every other method is a private builder called
 * from it. Nothing is kept between calls, because each builder creates new lists, maps and sets.
 */
public class GlueMasterSecurityMenu extends PosActivity
{
    /**
     * Reads UserEmpNo, SysUserType and SysMenuType from ctx and writes glue_user_info and
     * root_menu_list back into it. Both paths return "success", so callers learn what was built
     * only from the context, not from the return value.
     */
    @Override
    public String runActivity( PosContext ctx )
    {
        // The cast expects a String. A missing key makes the startsWith call below throw a
        // NullPointerException, so UserEmpNo must be put in the context before this activity runs.
        String UserEmpNo = (String) ctx.get( "UserEmpNo" );
        // Admin status rests only on this text prefix. The flag is passed to every builder, and
        // that is how each label, service list, event set and program key switches between its
        // admin and user forms.
        boolean isAdmin = UserEmpNo.startsWith( "ADMIN" );
        
        // 화면에서 로그인 사용자 정보를 표시하기 위한 정보 설정
        Map<String , String> map = new HashMap <String , String>();
        if ( isAdmin )
        {
            // substring(6) drops the five letters of ADMIN plus one more character, so
            // "ADMIN_1234" is shown as "1234". An input of exactly "ADMIN" makes substring(6)
            // throw StringIndexOutOfBoundsException.
            map.put( "USER_EMP_NO"  , UserEmpNo.substring( 6 ) );
            map.put( "ROLE"  , "ADMIN" );
        }
        else
        {
            // Non-admin numbers lose their first five characters, so "ABCDE987" is shown as "987".
            // An input of exactly five characters gives an empty string, and a shorter one throws
            // StringIndexOutOfBoundsException.
            map.put( "USER_EMP_NO"  , UserEmpNo.substring( 5 ) );
            map.put( "ROLE"  , "USER" );    
        }
        // The map is stored before the menu branch, so glue_user_info is set on both return paths.
        ctx.put( "glue_user_info"  , map ); 
        
        // SysUserType 이 "S" 인 경우 모든 메뉴 보여줌
        if ( "S".equals( ctx.get( "SysUserType"  ) ) ) 
        {
            // Putting the literal first in the equals call above means a missing SysUserType falls
            // through to the filtered path instead of throwing. On this "S" path SysMenuType is
            // never read and may be absent. The seven roots are added in a fixed order (word,
            // attribute, code, rule, calc, interface, message), which matches the order of the
            // filtered path below.
            List<PosMenu> rootMenuList = new ArrayList<PosMenu>(); // 1단계 메뉴
            
            rootMenuList.add( this.make_root_menu_word  ( isAdmin ) ); //표준용어
            
            rootMenuList.add( this.make_root_menu_attr  ( isAdmin ) ); //표준항목
             
            rootMenuList.add( this.make_root_menu_code  ( isAdmin ) ); //코드관리 
            
            rootMenuList.add( this.make_root_menu_rule  ( isAdmin ) ); //업무기준  
            
            rootMenuList.add( this.make_root_menu_calc  ( isAdmin ) ); //계산수식 
            
            rootMenuList.add( this.make_root_menu_interface ( isAdmin ) ); //인터페이스
            rootMenuList.add( this.make_root_menu_msg ( isAdmin ) ); // 출력메세지 
            
            // Stores the full list and returns early, so the filtered path below runs only when
            // SysUserType is anything other than "S", including null.
            ctx.put( "root_menu_list" , rootMenuList );
            return "success";
        }
        
        // On this path the list can end up empty, for example when SysMenuType contains none of
        // the seven keywords. It is still stored, and the method still returns "success".
        List<PosMenu> rootMenuList = new ArrayList<PosMenu>();
        // SysMenuType must be present here, because a null value makes the first contains call
        // throw a NullPointerException.
        String sysMenuType = (String) ctx.get( "SysMenuType" );
        
        // Each check is a case-sensitive substring test, not a parse of separate tokens, so
        // "Word,Code" and "WordCode" both yield the word and code roots. Menus always come out in
        // this if order, whatever the order inside SysMenuType: "Message,Word" gives word first,
        // then message. A repeated keyword still adds its root only once, since each check runs
        // once.
        if ( sysMenuType.contains("Word") ){
            rootMenuList.add( this.make_root_menu_word ( isAdmin ) );
        }
        if ( sysMenuType.contains("Attribute") ){
            rootMenuList.add( this.make_root_menu_attr ( isAdmin ) );
        }
        if ( sysMenuType.contains("Code") ){
            rootMenuList.add( this.make_root_menu_code ( isAdmin ) );
        }
        if ( sysMenuType.contains("Rule") ){
            rootMenuList.add( this.make_root_menu_rule ( isAdmin ) );
        }
        if ( sysMenuType.contains("Calc") ){
            rootMenuList.add( this.make_root_menu_calc ( isAdmin ) );
        }
        if ( sysMenuType.contains("Interface") ){
            rootMenuList.add( this.make_root_menu_interface ( isAdmin ) );
        }
        if ( sysMenuType.contains("Message") ){
            rootMenuList.add( this.make_root_menu_msg ( isAdmin ) );
        }
        
        // Uses the same key as the unfiltered path, so the screen reads root_menu_list the same
        // way whichever branch ran.
        ctx.put( "root_menu_list" , rootMenuList );
        
        // Returns the same value as the unfiltered path; which menus were built can be told only
        // from root_menu_list.
        return "success";
    }
    
    /**
     * Word root with four children in fixed order: the word program, its request screen, then the
     * Global variant of each.
     */
    private PosMenu make_root_menu_word( boolean isAdmin )
    {
        // 2단계 서브메뉴
        List<PosMenu> list_menu = new ArrayList<PosMenu>();
        list_menu.add( make_submenu_word          ( isAdmin ) );
        list_menu.add( make_submenu_word_req      ( isAdmin ) );
        list_menu.add( make_submenu_word_global      ( isAdmin ) );
        list_menu.add( make_submenu_word_req_global      ( isAdmin ) );
        
        // 1단계 메뉴
        Map<String,String> map = new HashMap<String,String>();
        // Only PROMPT depends on the flag. SUB_ENTRY_TP "M" and PROMPT_DISPLAY_FLAG "Y" are set
        // the same way by all seven root builders.
        map.put( "PROMPT"              , isAdmin ? "표준용어 관리" : "표준용어" );
        map.put( "SUB_ENTRY_TP"        , "M" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );

        // Root entries pass null where leaves pass their page ID, URL, permission set and service
        // names, and pass the child list where leaves pass null. The first argument is a fixed
        // label that, unlike PROMPT, does not change with the admin flag.
        return new PosMenu( "표준용어" , null , list_menu , null , null , map, null );
    }
    // m000207010 : 표준용어 프로그램
    private PosMenu make_submenu_word( boolean isAdmin )
    {
        // Leaf for page m000207010; every leaf below follows the same pattern. Admins get
        // m000207020-service added to the service list and "modify" added to the events, so an
        // admin's permission set is {export, modify} and a user's is {export}.
        Map<String , String> map = new HashMap <String , String> ();
        String serviceName = isAdmin ? "m000207010-service,m000207020-service" : "m000207010-service";
        String pgmName     = isAdmin ? "표준용어(admin)" : "표준용어";
        String pageID      = "m000207010";
        String url         = "/GlueMaster/m000207010.do?";
        String event       = isAdmin ? "export,modify" : "export";
        
        // The permission set holds the same tokens as the PERMIT_EVENT string stored later,
        // because both come from the one event variable: change the event string and both follow.
        // Splitting "export,modify" on commas gives two entries. A repeated token would collapse
        // to one entry in the HashSet but stay repeated in the raw string.
        HashSet<String> permission = new HashSet<String>();
        String[] parsedEvent = null;
        if ( event != null )
        {
            parsedEvent = event.split(",");
            for ( int i=0; i< parsedEvent.length; i++ )
            {   
                permission.add( parsedEvent[i] );
            }
        }

        map.put( "SERVICE_NAME" , serviceName );
        map.put( "PROGRAM_NAME" , pgmName );
        map.put( "PAGE_ID" , pageID  );
        map.put( "PROGRAM_URL" , url );
        map.put( "PERMIT_EVENT" , event );
        // PROGRAM_KEY is the page ID with an -admin or -user suffix, so the two roles get distinct
        // keys for the same page and URL.
        map.put( "PROGRAM_KEY" , isAdmin ? "m000207010-admin" : "m000207010-user" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );
       
        // The arguments are, in order, the name, page ID, children (null for a leaf), URL,
        // permission set, attribute map and service names. The name passed first is the same
        // string stored as PROGRAM_NAME.
        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName );
    }
    
    // m000208010 : 표준용어 신청 화면
    private PosMenu make_submenu_word_req( boolean isAdmin ) 
    {
        // Request leaf for page m000208010. Both roles share one two-entry service list and only
        // the events differ: an admin's set is {sign, regist}, a user's is {regist}. The display
        // name joins the label to a suffix chosen by role.
        Map<String , String> map = new HashMap <String , String> ();
        String serviceName = "m000208010-service,m000208020-service";
        String pgmName     = isAdmin ? "표준용어" + " 신청&조회(admin)" : "표준용어" + " 신청";
        String pageID      = "m000208010";
        String url         = "/GlueMaster/m000208010.do?";
        String event       = isAdmin ? "sign,regist" : "regist";
        
        HashSet<String> permission = new HashSet<String>();
        String[] parsedEvent = null;
        if ( event != null )
        {
            parsedEvent = event.split( "," );
            for ( int i=0; i< parsedEvent.length; i++ )
            {
                permission.add( parsedEvent[i] );
            }
        }
        
        map.put( "SERVICE_NAME" , serviceName );
        map.put( "PROGRAM_NAME" , pgmName );
        map.put( "PAGE_ID" , pageID  );
        map.put( "PROGRAM_URL" , url );
        map.put( "PERMIT_EVENT" , event );
        map.put( "PROGRAM_KEY" , isAdmin ? "m000208010-admin" : "m000208010-user" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );
        
        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName );
    }
    
    /**
     * Global counterpart of the word program, on page m000207110. As with the non-Global leaf,
     * admins gain modify, but the extra admin service here is m000100100-service.
     */
    private PosMenu make_submenu_word_global( boolean isAdmin )
    {
        Map<String , String> map = new HashMap <String , String> ();
        String serviceName = isAdmin ? "m000207110-service,m000100100-service" : "m000207110-service";
        String pgmName     = isAdmin ? "표준용어(admin) Global" : "표준용어 Global";
        String pageID      = "m000207110";
        String url         = "/GlueMaster/m000207110.do?";
        String event       = isAdmin ? "export,modify" : "export";
        
        HashSet<String> permission = new HashSet<String>();
        String[] parsedEvent = null;
        if ( event != null )
        {
            parsedEvent = event.split( "," );
            for ( int i = 0; i < parsedEvent.length; i++ )
            {
                permission.add( parsedEvent[i] );
            }
        }
        
        map.put( "SERVICE_NAME" , serviceName );
        map.put( "PROGRAM_NAME" , pgmName );
        map.put( "PAGE_ID" , pageID  );
        map.put( "PROGRAM_URL" , url );
        map.put( "PERMIT_EVENT" , event );
        map.put( "PROGRAM_KEY" , isAdmin ? "m000207110-admin" : "m000207110-user" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );
        
        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName );
    }
    
    /**
     * Global request leaf on page m000207120. Both roles get a single service, and admins get sign
     * added to regist. The user name spans two source lines but is one concatenated string.
     */
    private PosMenu make_submenu_word_req_global( boolean isAdmin )
    {
        Map<String , String> map = new HashMap <String , String> ();
        String serviceName = "m000207120-service";
        String pgmName     = isAdmin ? "표준용어" + " 신청&조회(admin) Global" : "표준용어" +
                                                                                   " 신청 Global";
        String pageID      = "m000207120";
        String url         = "/GlueMaster/m000207120.do?";
        String event       = isAdmin ? "sign,regist" : "regist";
        
        HashSet<String> permission = new HashSet<String>();
        String[] parsedEvent = null;
        if ( event != null )
        {
            parsedEvent = event.split( "," );
            for ( int i = 0; i < parsedEvent.length; i++ )
            {
                permission.add( parsedEvent[i] );
            }
        }
        
        map.put( "SERVICE_NAME" , serviceName );
        map.put( "PROGRAM_NAME" , pgmName );
        map.put( "PAGE_ID" , pageID  );
        map.put( "PROGRAM_URL" , url );
        map.put( "PERMIT_EVENT" , event );
        map.put( "PROGRAM_KEY" , isAdmin ? "m000207120-admin" : "m000207120-user" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );
        
        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName );
    }
    
    /**
     * Attribute root with two children: the attribute program, then its request screen.
     */
    private PosMenu make_root_menu_attr( boolean isAdmin )
    {
        List<PosMenu> list_menu = new ArrayList<PosMenu>();
        list_menu.add( make_submenu_attr     ( isAdmin ) );
        list_menu.add( make_submenu_attr_req ( isAdmin ) );

        Map <String , String> map = new HashMap <String , String> ();
        map.put( "PROMPT"              , isAdmin ? "표준항목 관리" : "표준항목" );
        map.put( "SUB_ENTRY_TP"        , "M" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );

        return new PosMenu( "표준항목" , null , list_menu , null , null , map, null );
    }
    
    // m000207030 : 표준항목 프로그램
    private PosMenu make_submenu_attr( boolean isAdmin ) 
    {
        // Both branches of the event ternary hold "export,detail", and the four-entry service list
        // has no ternary. For page m000207030 the two roles therefore differ only in PROGRAM_NAME
        // and PROGRAM_KEY.
        Map <String , String> map = new HashMap <String , String> ();
        String serviceName = "m000207030-service,m000201020-service,m000201050-service,m000201010-service";
        String pgmName     = isAdmin ? "표준항목(admin)" : "표준항목";
        String pageID      = "m000207030";
        String url         = "/GlueMaster/m000207030.do?";
        String event       = isAdmin ? "export,detail" : "export,detail";
       
        HashSet<String> permission = new HashSet<String>();
        String[] parsedEvent = null;
        if ( event != null )
        {
            parsedEvent = event.split(",");
            for ( int i=0; i< parsedEvent.length; i++ )
            {
                permission.add( parsedEvent[i] );
            }
        }

        map.put( "SERVICE_NAME" , serviceName );
        map.put( "PROGRAM_NAME" , pgmName );
        map.put( "PAGE_ID" , pageID  );
        map.put( "PROGRAM_URL" , url );
        map.put( "PERMIT_EVENT" , event );
        map.put( "PROGRAM_KEY" , isAdmin ? "m000207030-admin" : "m000207030-user" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );
        

        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName );
    }

    // m000209010 : 표준항목 신청 화면
    private PosMenu make_submenu_attr_req( boolean isAdmin )
    {
        // Attribute request leaf on page m000209010, with three services shared by both roles. As
        // on the other request screens, admins get {sign, regist} and users get {regist}.
        Map <String , String> map = new HashMap <String , String> ();
        String serviceName = "m000209010-service,m000209020-service,m000208040-service";
        String pgmName = isAdmin ? "표준항목 신청&조회(admin)" : "표준항목 신청";
        String pageID  = "m000209010";
        String url     = "/GlueMaster/m000209010.do?";
        String event   = isAdmin ? "sign,regist" : "regist";

        HashSet<String> permission = new HashSet<String>();
        String[] parsedEvent = null;
        if ( event != null )
        {
            parsedEvent = event.split(",");
            for ( int i = 0; i < parsedEvent.length; i++ )
            {
                permission.add( parsedEvent[i] );
            }
        }

        map.put( "SERVICE_NAME" , serviceName );
        map.put( "PROGRAM_NAME" , pgmName );
        map.put( "PAGE_ID" , pageID  );
        map.put( "PROGRAM_URL" , url );
        map.put( "PERMIT_EVENT" , event );
        map.put( "PROGRAM_KEY" , isAdmin ? "m000209010-admin" : "m000209010-user" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );
        
        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName  );
    }

    /**
     * Code root holding the master-code program and then the transaction-code program. Its PROMPT
     * wording differs for admins and users.
     */
    private PosMenu make_root_menu_code( boolean isAdmin ) 
    {
        List<PosMenu> list_menu = new ArrayList<PosMenu>();
        list_menu.add( make_submenu_code    ( isAdmin ) );
        list_menu.add( make_submenu_code_tx ( isAdmin ) );
        
        Map<String, String> map = new HashMap<String, String>();
        map.put( "PROMPT" , isAdmin ? "코드 관리" : "코드 조회");
        map.put( "SUB_ENTRY_TP" , "M" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );
        
        return new PosMenu( "코드" , null , list_menu , null , null , map, null );

    }
    
    // m000201010 : 마스터코드 프로그램
    private PosMenu make_submenu_code( boolean isAdmin )
    {
        // The service ternary spans three lines. Admins get six services: the user's four plus the
        // two pop01 entries.
        Map <String , String> map = new HashMap <String , String> ();
        String serviceName = isAdmin ? "m000201010-service,m000201020-service,m000201040-service," +
                                       "m000201040pop01-service,m000201050-service,m000201050pop01-service"
                                   : "m000201010-service,m000201020-service,m000201040-service,m000201050-service";
        String pgmName     = isAdmin ? "마스터코드(admin)" : "마스터코드";
        String pageID      = "m000201010";
        String url         = "/GlueMaster/m000201010.do?";
        // Splitting the admin string gives eleven distinct permissions and the user string gives
        // four. Every user token also appears in the admin list.
        String event       = isAdmin ? "export,import,test,jcs,layout,new,find,insert,update,delete,save" : "export,test,layout,find"; 

        HashSet<String> permission = new HashSet<String>();
        String[] parsedEvent = null;
        if ( event != null )
        {
            parsedEvent = event.split(",");
            for ( int i = 0; i < parsedEvent.length; i++ )
            {
                permission.add( parsedEvent[i] );
            }
        }

        map.put( "SERVICE_NAME" , serviceName );
        map.put( "PROGRAM_NAME" , pgmName );
        map.put( "PAGE_ID" , pageID  );
        map.put( "PROGRAM_URL" , url );
        map.put( "PERMIT_EVENT" , event );
        map.put( "PROGRAM_KEY" , isAdmin ? "m000201010-admin" : "m000201010-user" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );
        
        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName  );
    }
    
    // m000201110 : 트랜잭션코드 프로그램
    private PosMenu make_submenu_code_tx( boolean isAdmin )
    {
        // Transaction-code leaf on page m000201110. The service list and the event ternary
        // ("export,test,layout" on both branches) are the same for both roles, so only the display
        // name and the key change.
        Map <String , String> map = new HashMap <String , String> ();
        String serviceName = "m000201010-service,m000201020-service,m000201050-service,m000201110-service";
        String pgmName     = isAdmin ? "트랜잭션코드(admin)" : "트랜잭션코드";
        String pageID      = "m000201110";
        String url         = "/GlueMaster/m000201110.do?";
        String event       = isAdmin ? "export,test,layout" : "export,test,layout";

        HashSet<String> permission = new HashSet<String>();
        String[] parsedEvent = null;
        if ( event != null )
        {
            parsedEvent = event.split(",");
            for ( int i = 0; i < parsedEvent.length; i++ )
            {
                permission.add( parsedEvent[i] );
            }
        }

        map.put( "SERVICE_NAME" , serviceName );
        map.put( "PROGRAM_NAME" , pgmName );
        map.put( "PAGE_ID" , pageID  );
        map.put( "PROGRAM_URL" , url );
        map.put( "PERMIT_EVENT" , event );
        map.put( "PROGRAM_KEY" , isAdmin ? "m000201110-admin" : "m000201110-user" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );
        
        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName  );
    }

    /**
     * Rule root with a single child, the rule program; PROMPT carries a different label for each
     * role.
     */
    private PosMenu make_root_menu_rule( boolean isAdmin )
    {
        List<PosMenu> list_menu = new ArrayList<PosMenu>();
        list_menu.add( make_submenu_rule( isAdmin ) );

        Map<String , String> map = new HashMap <String , String> ();
        map.put( "PROMPT" , isAdmin ? "업무기준 관리" : "업무기준 조회" );
        map.put( "SUB_ENTRY_TP" , "M" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );

        return new PosMenu( "업무기준" , null , list_menu , null , null , map, null );
    }
    
    // m000202010 : 업무기준 프로그램
    private PosMenu make_submenu_rule( boolean isAdmin )
    {
        // For page m000202010, the admin service string is the user string followed by two more
        // entries. Both are built from literals concatenated across several lines, so when editing
        // keep the trailing comma at each piece boundary, or two service names will run together.
        Map<String , String> map = new HashMap <String , String>();
        String serviceName = isAdmin ? "m000202010-service,m000202020-service,m000202030-service,m000202040-service," + 
                                       "m000202050-service,m000202060-service,m000202070-service,"                    +
                                        "m000202080-service,m000201020-service,m000200050-service," + 
                                        "m000201020-service,m000202310-service"
                                     : "m000202010-service,m000202020-service,m000202030-service,m000202040-service," + 
                                       "m000202050-service,m000202060-service,m000202070-service,"                    +
                                        "m000202080-service,m000201020-service,m000200050-service" ;
        String pgmName     = isAdmin ? "업무기준(admin)" : "업무기준" ;
        String pageID      = "m000202010" ;
        String url         = "/GlueMaster/m000202010.do?" ;
        // Admins get ten event tokens and users three, {export, test, history}. The split keeps
        // case and spelling exactly, so each token enters the permission set just as written here.
        String event       = isAdmin ? "export,import,test,jcs,history,inputLayout,saveLayout,save,savaData,delete" : "export,test,history" ;

        HashSet<String> permission = new HashSet<String>() ;
        String[] parsedEvent = null ;
        if ( event !=null )
        {
            parsedEvent = event.split( "," ) ;
            for ( int i = 0 ; i <parsedEvent.length ; i++ )
            {
                permission.add( parsedEvent[i] ) ;
            }
        }

        map.put( "SERVICE_NAME" , serviceName ) ;
        map.put( "PROGRAM_NAME" , pgmName ) ;
        map.put( "PAGE_ID" , pageID ) ;
        map.put( "PROGRAM_URL" , url ) ;
        map.put( "PERMIT_EVENT" , event ) ;
        map.put( "PROGRAM_KEY" , isAdmin ? "m000202010-admin" : "m000202010-user" ) ;
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" ) ;

        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName );
    }
    
    /**
     * Calc root with one child, the calc program on page m000203010.
     */
    private PosMenu make_root_menu_calc( boolean isAdmin )
    {
        List<PosMenu> list_menu = new ArrayList<PosMenu>();
        list_menu.add( make_submenu_calc( isAdmin ) );

        Map<String , String> map = new HashMap <String , String> ();
        map.put( "PROMPT" , isAdmin ? "계산수식 관리" : "계산수식 조회" );
        map.put( "SUB_ENTRY_TP" , "M" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );

        return new PosMenu( "계산수식" , null , list_menu , null , null , map, null );
    }
    
    // m000203010 : 계산수식 프로그램
    private PosMenu make_submenu_calc( boolean isAdmin )
    {
        // The admin service list has four entries and the user list two (m000203010-service and
        // m000202040-service). Admin events add new, insert and modify to the user's five, giving
        // permission sets of eight and five.
        Map<String , String> map = new HashMap <String , String>();
        String serviceName = isAdmin ? "m000203010-service,m000203030-service,m000200050-service,m000202040-service" : "m000203010-service,m000202040-service" ;
        String pgmName     = isAdmin ? "계산수식(admin)" : "계산수식" ;
        String pageID      = "m000203010" ;
        String url         = "/GlueMaster/m000203010.do?" ;
        String event       = isAdmin ? "export,detail,history,test,new,insert,modify,factor" : "export,detail,history,test,factor" ;

        HashSet<String> permission = new HashSet<String>() ;
        String[] parsedEvent = null ;
        if ( event !=null )
        {
            parsedEvent = event.split( "," ) ;
            for ( int i = 0 ; i <parsedEvent.length ; i++ )
            {
                permission.add( parsedEvent[i] ) ;
            }
        }

        map.put( "SERVICE_NAME" , serviceName ) ;
        map.put( "PROGRAM_NAME" , pgmName ) ;
        map.put( "PAGE_ID" , pageID ) ;
        map.put( "PROGRAM_URL" , url ) ;
        map.put( "PERMIT_EVENT" , event ) ;
        map.put( "PROGRAM_KEY" , isAdmin ? "m000203010-admin" : "m000203010-user" ) ;
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" ) ;

        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName );
    }
    
    /**
     * Interface root with one child, the program on page m000204010.
     */
    private PosMenu make_root_menu_interface( boolean isAdmin )
    {
        List<PosMenu> list_menu = new ArrayList<PosMenu>();
        list_menu.add( make_submenu_interface( isAdmin ) );

        Map<String , String> map = new HashMap <String , String> ();
        map.put( "PROMPT" , isAdmin ? "인터페이스 관리" : "인터페이스 조회" );
        map.put( "SUB_ENTRY_TP" , "M" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );

        return new PosMenu( "인터페이스" , null , list_menu , null , null , map, null );
    }
    
    // m000204010 : 인터페이스전문 프로그램
    private PosMenu make_submenu_interface( boolean isAdmin )
    {
        // Three services are shared by both roles. The event ternary gives admins six tokens and
        // users only export, and the two sets share no token.
        Map<String , String> map = new HashMap <String , String>();
        String serviceName = "m000204010-service,m000204020-service,m000204050-service" ;
        String pgmName     = isAdmin ? "인터페이스전문(admin)" : "인터페이스전문" ;
        String pageID      = "m000204010" ;
        String url         = "/GlueMaster/m000204010.do?" ;
        String event       = isAdmin ? "delTC,delFormatNTC,jcs,modify,import,save" : "export" ;

        HashSet<String> permission = new HashSet<String>() ;
        String[] parsedEvent = null ;
        if ( event !=null )
        {
            parsedEvent = event.split( "," ) ;
            for ( int i = 0 ; i <parsedEvent.length ; i++ )
            {
                permission.add( parsedEvent[i] ) ;
            }
        }

        map.put( "SERVICE_NAME" , serviceName ) ;
        map.put( "PROGRAM_NAME" , pgmName ) ;
        map.put( "PAGE_ID" , pageID ) ;
        map.put( "PROGRAM_URL" , url ) ;
        map.put( "PERMIT_EVENT" , event ) ;
        map.put( "PROGRAM_KEY" , isAdmin ? "m000204010-admin" : "m000204010-user" ) ;
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" ) ;

        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName );
    }
    
    /**
     * Message root, last in both the fixed and the filtered ordering, with one child on page
     * m000205010.
     */
    private PosMenu make_root_menu_msg( boolean isAdmin )
    {
        List<PosMenu> list_menu = new ArrayList<PosMenu>();
        list_menu.add( make_submenu_msg( isAdmin ) );

        Map<String , String> map = new HashMap <String , String> ();
        map.put( "PROMPT" , isAdmin ? "출력메세지 관리" : "출력메세지 조회" );
        map.put( "SUB_ENTRY_TP" , "M" );
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" );

        return new PosMenu( "출력메세지" , null , list_menu , null , null , map, null );
    }
    
    // m000205010 : 화면출력메세지 프로그램
    private PosMenu make_submenu_msg( boolean isAdmin )
    {
        // Admins get m000100100-service added to the two shared services and gain import, enter
        // and modify. That gives five permissions against the user's {export, detail}.
        Map<String , String> map = new HashMap <String , String>();
        String serviceName = isAdmin ? "m000205010-service,m000205020-service,m000100100-service" : "m000205010-service,m000205020-service" ;
        String pgmName     = isAdmin ? "화면출력메세지(admin)" : "화면출력메세지" ;
        String pageID      = "m000205010" ;
        String url         = "/GlueMaster/m000205010.do?" ;
        String event       = isAdmin ? "export,import,enter,modify,detail" : "export,detail" ;

        HashSet<String> permission = new HashSet<String>() ;
        String[] parsedEvent = null ;
        if ( event !=null )
        {
            parsedEvent = event.split( "," ) ;
            for ( int i = 0 ; i <parsedEvent.length ; i++ )
            {
                permission.add( parsedEvent[i] ) ;
            }
        }

        map.put( "SERVICE_NAME" , serviceName ) ;
        map.put( "PROGRAM_NAME" , pgmName ) ;
        map.put( "PAGE_ID" , pageID ) ;
        map.put( "PROGRAM_URL" , url ) ;
        map.put( "PERMIT_EVENT" , event ) ;
        map.put( "PROGRAM_KEY" , isAdmin ? "m000205010-admin" : "m000205010-user" ) ;
        map.put( "PROMPT_DISPLAY_FLAG" , "Y" ) ;

        return new PosMenu( pgmName , pageID , null , url , permission , map , serviceName );
    }

}
